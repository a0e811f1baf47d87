package com.baidu.navisdk.util.statistic.userop;

import java.util.ArrayList;
import java.util.List;

/** Records the user operations of a navigation, each an op id with an optional value. */
public final class UserOpManager {
    private static final UserOpManager INSTANCE = new UserOpManager();

    private final List<String[]> ops = new ArrayList<>();

    public static UserOpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String opId) {
        addOp(opId, null);
    }

    public synchronized void addOp(String opId, String value) {
        ops.add(new String[] {opId, value});
    }

    /** An op with three values. */
    public synchronized void add(String opId, String value1, String value2, String value3) {
        ops.add(new String[] {opId, value1, value2, value3});
    }

    /** A record of a step with no op id of its own. */
    public synchronized void addRecord(String record) {
        addOp(record, null);
    }

    public synchronized List<String[]> getOps() {
        return new ArrayList<>(ops);
    }
}
