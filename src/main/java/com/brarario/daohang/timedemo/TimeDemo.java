/*
 * Holds small standalone helpers: clock snapshots, clock-comparison printouts, wrapping a checked
 * exception, "Hello" printers and empty counting loops. No method reads or writes shared state, so
 * they can be called in any order and each call is independent. The numbered variants of each
 * helper have identical bodies.
 */
package com.brarario.daohang.timedemo;

import java.util.Date;

public class TimeDemo {

     /**
      * Each call builds a new mutable Date that holds the clock at that moment, to the
      * millisecond, so two calls can differ and a caller can change its own copy without affecting
      * later calls.
      */
     Date currentDate() {
        return new Date();
    }

    /**
     * Prints "Hello" whatever args holds, including null, because the array is never read.
     */
    public static void sayHelloOne(String args[]){
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String args[]){
        System.out.println("Hello");
    }

    public static void sayHelloThree(String args[]){
        System.out.println("Hello");
    }

    /**
     * Captures a start time, then compares it with fresh clock readings rather than with one
     * stored second reading.
     */
    void reportTimeChangeOne() {
        long start = System.currentTimeMillis();
        // The less-than test uses a second reading and the equality test below uses a third. For
        // example, with start 1000, a second read of 1000 fails the first test; if the third read
        // is 1001, the equality test also fails and the method prints the "moving forward" line.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHelloFour(String args[]){
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing: the checked Exception thrown in the try is caught at once and
     * rethrown as an unchecked RuntimeException, so callers need no throws clause and receive the
     * original "Failed" exception as the cause.
     */
    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateTwo() {
        return new Date();
    }

    void reportTimeChangeTwo() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateThree() {
        return new Date();
    }



    void throwWrappedFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateFour() {
        return new Date();
    }

    public static void sayHelloFive(String args[]){
        System.out.println("Hello");
    }

    void reportTimeChangeThree() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateFive() {
        return new Date();
    }

    void reportTimeChangeFour() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDateSix() {
        return new Date();
    }

    void reportTimeChangeFive() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDateSeven() {
        return new Date();
    }

    void reportTimeChangeSix() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The loop runs ten times, with i going from 0 to 9, but its body is empty, so the method
     * returns nothing and changes no state.
     */
    void countToTen() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenTwo() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenThree() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenFour() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenFive() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenSix() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenSeven() {
        for (int i = 0; i < 10; i++) {}
    }

    void countToTenEight() {
        for (int i = 0; i < 10; i++) {}
    }
}
