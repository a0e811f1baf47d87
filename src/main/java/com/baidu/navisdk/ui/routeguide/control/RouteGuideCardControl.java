package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.mapmode.subview.RemainStallCardMsg;

import java.util.HashMap;
import java.util.Map;

/** The cards shown at the bottom of the guide page, by card id. */
public final class RouteGuideCardControl {
    private static final RouteGuideCardControl INSTANCE = new RouteGuideCardControl();

    private final Map<Integer, RemainStallCardMsg> cards = new HashMap<>();

    public static RouteGuideCardControl getInstance() {
        return INSTANCE;
    }

    public synchronized void showCard(RemainStallCardMsg card) {
        cards.put(card.getCardId(), card);
    }

    public synchronized void hideCard(int cardId) {
        cards.remove(cardId);
    }

    /** The card showing under that id, or null. */
    public synchronized RemainStallCardMsg getShowingCard(int cardId) {
        return cards.get(cardId);
    }
}
