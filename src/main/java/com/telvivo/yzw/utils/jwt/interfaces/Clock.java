/*
 * Interface whose getToday supplies a Date; implementations decide its value.
 */
package com.telvivo.yzw.utils.jwt.interfaces;

import java.util.Date;

public interface Clock {
    Date getToday();
}
