/*
 * Runs a use case's attach step with request and response logging, either inline on the calling
 * thread or on a thread pool. onResult copies the component's executor and APDU marker into fields
 * that submit branches on. submit makes a UUID per call and hands the parameter to
 * executeWithTrace, which builds an ApiCallLog, then calls onStart, attach and onSuccess in that
 * order, and calls onFinish on every exit. executeSync waits a bounded time for the Future and
 * rethrows any failure through ExceptionWrapper.wrap.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.PhoneInfoUtil;
import tech.mirovel.dove.util.UUIDUtils;

public abstract class AbstractUseCase<Result, Param, T extends BaseCommand> implements ResultCallback<T> {

    /**
     * Read once when the class loads and added to every call's log as innerSDKVersion.
     */
    private static final String sdkVersion = VersionInfo.getVersion();

    protected T component;
    /**
     * Name of the thread that built the use case, logged next to the worker thread's name so one
     * log line shows both the creating thread and the running thread.
     */
    private final String submitterThread;
    private TaskExecutor executor;

    private ApduMarker tracker;

    protected AbstractUseCase() {
        this.submitterThread = Thread.currentThread().getName();
    }

    @Override
    public void onResult(T component) {
        // Must run before submit. Until then executor is null and submit takes the
        // unknown-executor branch.
        this.component = component;
        this.executor = component.executor;
        this.tracker = component.apduMarker;
    }

    /**
     * A null param is logged as an empty string and anything else as JSON. The response is
     * recorded only when this object is not a StringResultListener. A CISSException is recorded
     * and rethrown unchanged. The finally block runs onFinish before logging the finished trace,
     * on success and on any exception alike.
     */
    private Result executeWithTrace(final Param param, String uuid) throws CISSException {
        ApiCallLog apiCallLog = ApiCallLog.create(getCategory(), uuid)
                .setInterfaceName(getTag())
                .setParamsText(param == null ? "" : JsonUtil.toJson(param))
                .addParam("innerSDKVersion", sdkVersion)
                .addParam("innerPackageName", PhoneInfoUtil.getSelfPkgName(AppContextHolder.getCurrentContext()))
                .addParam("提交者ThreadName", submitterThread)
                .addParam("工作者ThreadName", Thread.currentThread().getName())
                .setLogElapsed(true).setLogResponse(true);
        AppLog.logDebug(getName2(), apiCallLog.buildRequestLog());

        Result result = null;
        try {
            AppLog.logDebug(getName2(), "运行在哪个线程里:" + Thread.currentThread().getName());
            onStart();
            result = attach(param);
            if (!(this instanceof StringResultListener)) {
                apiCallLog.setResponse(result);
            }
            onSuccess();
        } catch (CISSException e) {
            apiCallLog.setException(e);

            throw e;
        } finally {
            onFinish();
            AppLog.logDebug(getName2(), apiCallLog.describe());
        }
        return result;
    }

    protected abstract Result attach(Param param) throws CISSException;

    protected abstract String getName2();

    protected abstract String getCategory();

    protected abstract String getTag();

    protected Context getContext() {
        return AppContextHolder.getCurrentContext();
    }

    protected void onStart() throws CISSException {
    }

    protected void onSuccess() throws CISSException {
    }

    protected void onFinish() {
    }

    protected Future<Result> submit(final Param param) throws CISSException {
        String uuid = UUIDUtils.createUUID();
        String msg = String.format(Locale.getDefault(), "在 %s 线程提交请求执行 UseCase 任务, uuid:%s", Thread.currentThread().getName(), uuid);
        AppLog.logDebug(getName2(), msg);
        // DirectExecutor runs the work here on the caller's thread, so a CISSException leaves
        // submit directly, and the finished result is wrapped in an ImmediateFuture.
        if (executor instanceof DirectExecutor) {
            Result result = executeWithTrace(param, uuid);
            return new ImmediateFuture<>(result);
        } else if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executor;
            // On a pool, the Callable captures param and uuid. Any exception comes back from
            // Future.get wrapped in an ExecutionException.
            return threadPool.submit(new Callable<Result>() {
                @Override
                public Result call() throws Exception {
                    return executeWithTrace(param, uuid);
                }
            });
        } else {
            // Any other executor, including the null held before onResult, ends in an
            // IllegalArgumentException rather than a CISSException.
            AppLog.logError(getName2(), "未知的threadExecutor");
            throw new IllegalArgumentException("未知的threadExecutor");
        }
    }

    public Result executeSync(Param param) throws CISSException {
        try {
            // Blocks up to 80 seconds. A timeout, an interruption, a failure inside the task and
            // an exception thrown by submit itself all land in the catch below, where they are
            // logged and rethrown through ExceptionWrapper.wrap.
            return submit(param).get(80, TimeUnit.SECONDS);
        } catch (Exception e) {
            AppLog.logException(getName2(), e.getMessage(), e);
            throw ExceptionWrapper.wrap(e);
        }
    }

}
