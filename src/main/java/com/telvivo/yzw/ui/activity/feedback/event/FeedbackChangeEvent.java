/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.telvivo.yzw.ui.activity.feedback.event;

public class FeedbackChangeEvent {
}
