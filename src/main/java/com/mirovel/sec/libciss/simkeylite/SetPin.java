package com.mirovel.sec.libciss.simkeylite;

/**
 * 修改pin码的新Pin码
 */
public interface SetPin {
    /**
     * 获取要设置的PIN码
     * @return 新的PIN码
     */
    String getPinForSet();
}
