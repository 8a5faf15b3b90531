/*
 * Declares an empty class meetingvideo with no fields or methods.
 */
package com.telvivo.yzw.ui.activity;

public class meetingvideo {
}
