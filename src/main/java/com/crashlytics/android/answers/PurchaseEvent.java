package com.crashlytics.android.answers;

import java.math.BigDecimal;

public class PurchaseEvent extends AnswersEvent {
    static {
        // The value built here is discarded; the block has no lasting effect.
        BigDecimal.valueOf(1000000L);
    }

    String getType() {
        return "purchase";
    }
}
