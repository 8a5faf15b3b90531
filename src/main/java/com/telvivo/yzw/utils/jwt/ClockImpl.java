/*
 * Supplies the current system time as the Clock's date.
 */
package com.telvivo.yzw.utils.jwt;

import com.telvivo.yzw.utils.jwt.interfaces.Clock;

import java.util.Date;

final class ClockImpl implements Clock {
    @Override
    public Date getToday() {
        return new Date();
    }
}
