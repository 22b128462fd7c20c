/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.crashlytics.android.answers;

class AnswersPlaceholder {
}
