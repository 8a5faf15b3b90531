package com.mirovel.sec.libciss.mirovel.interactor.usecase.param;

/**
 * Implemented by BaseMiroVelParam, leaving validate() to each concrete subclass.
 */
public interface Checkable {
    /**
     * 数据校验
     *
     * @return true:校验通过
     */
    boolean validate();

}
