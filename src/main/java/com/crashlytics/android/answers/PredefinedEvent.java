/*
 * Base for predefined events that holds a BigDecimal constant of one million.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;

public class PredefinedEvent extends AnswersEvent {
    static final BigDecimal MICROS = BigDecimal.valueOf(1000000);

    /**
     * toString calls getType, so on an instance that does not override getType, toString throws as
     * well.
     */
    protected String getType() {
        throw new AbstractMethodError();
    }
}
