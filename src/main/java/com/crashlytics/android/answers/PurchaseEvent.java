/*
 * Answers event whose type is reported as "purchase".
 */
package com.crashlytics.android.answers;

public class PurchaseEvent extends AnswersEvent {
    String getType() {
        return "purchase";
    }
}
