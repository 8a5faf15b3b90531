/*
 * Empty marker class that carries no data.
 */
package com.telvivo.yzw.ui.activity.signin.event;

public class LoginPageEnterEvent {
}
