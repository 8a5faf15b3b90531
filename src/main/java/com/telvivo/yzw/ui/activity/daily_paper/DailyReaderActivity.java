/*
 * Reuses the bulletin reader screen as it is and only supplies "Yzw1546" as the value of its
 * readerMethod hook.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import com.telvivo.yzw.ui.activity.dept_bulletin.DetpBullentinReaderActivity;

/**
 * 日报接收人（未读/已读）：与简报接收人同一界面，查询日报的阅读情况
 */
public class DailyReaderActivity extends DetpBullentinReaderActivity {

    @Override
    protected String readerMethod() {
        return "Yzw1546";
    }
}
