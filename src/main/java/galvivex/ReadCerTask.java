/*
 * Reads a certificate from the key container and renews or replaces it when needed. readCer runs
 * the use case synchronously, and attach forwards to processCert. processCert looks up the
 * container info, reads and checks the certificate, and falls back to requestCertChange. Progress
 * goes to the request's listener as status 0 with code 90000, and failures as status 1 with an
 * error code. Failures return an empty array instead of throwing.
 */
package galvivex;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.mirovel.sec.libciss.ciss.http.response.entity.GetTickIDResponse;
import com.mirovel.sec.libciss.ciss.utils.CerHashUtils;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.util.CerUtils;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ReadCerTask extends MiroVelLiteUseCase<Object, Object, ReadCerSession> implements ReadCerTaskContract {
    /**
     * 申请证书有两步,
     * 1. 获取一个ticketId
     * 2. 用上一步的ticketId 更换证书
     *
     * @param request  请求参数
     * @param notice   成功时的进度提示
     * @param noticeId 失败时的错误码
     * @return 证书
     * @throws CISSException
     */
    private byte[] requestCertChange(CerTypeParam request, String notice, int noticeId) throws CISSException {
        // Step one obtains the ticket that the exchange below redeems.
        GetTickIDResponse tickIDResponse = this.component.repo.getFactory().getTickId(request.getProgressListener());

        // The Toast is posted through runOnUiThread and is shown only when the context is an
        // Activity. Other contexts proceed silently.
        if (request.getContext() != null && request.getContext() instanceof Activity) {
            ((Activity) request.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(request.getContext(), "证书正在续期, 请不要关闭应用", Toast.LENGTH_LONG).show();
                }
            });

        }

        ApplyCerParam param = ApplyCerParam.newBuilder()
                .setContext(request.getContext())
                .setProgressListener(request.getProgressListener())
                .setTicketId(tickIDResponse.getTicketId()).build();
        // The ticket is redeemed through a DecryptUseCase whose decryptor is an
        // ApplyCertificateTask on the default card channel. A true result from check means the
        // exchange succeeded.
        DecryptUseCase.Builder builder = DecryptUseCase.fromSession(this.component.repo);
        ApplyCertificateTask task = new ApplyCertificateTask();
        // Stays empty when the exchange fails, so callers receive a zero-length array rather than
        // null.
        byte[] update = new byte[0];
        if (builder.setDecryptor(task).setConfig(CardChannelFactory.createDefaultChannel()).build().decryptor.check(param)) {
            //更换证书成功之后，重新读取证书.
            GetUDunListResponse.ContainerInfo goal = this.component.keyService.readContainerInfo(request.getContext(), this.component, request.getProgressListener());
            ProgressFramUtils.publishProgress(request.getProgressListener(), 0, 90000, notice);
            update = this.component.keyService.readContainerData(this.component, request.getProgressListener(), request.getContext(), goal.uKeyId, goal.containerId, request.getCerType());
        } else {
            // Failure reports status 1 with noticeId: 90053 when called for a replacement, 90052
            // for a renewal.
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, noticeId, ErrorMessages2.getMessage(noticeId));
        }
        return update;
    }

    @Override
    protected Object attach(Object obj) throws CISSException {
        // The generic input must be a CerTypeParam, because this cast throws ClassCastException
        // for any other type.
        return this.processCert((CerTypeParam) obj);
    }

    @Override
    public byte[] readCer(CerTypeParam request) throws CISSException {
        return (byte[]) super.executeSync(request);
    }

    protected byte[] processCert(CerTypeParam request) throws CISSException {
        GetUDunListResponse.ContainerInfo goal = this.component.keyService.readContainerInfo(request.getContext(), this.component, request.getProgressListener());
        // Missing container info ends the read with error 90009 and an empty array.
        if (goal == null) {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, 90009, ErrorMessages2.getMessage(90009));
            return new byte[0];
        }

        // the certificate needs to be replaced.
        if ("1".equals(goal.updateCertFlag)) {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 0, 90000, "正在更换国密证书，请稍等");
            // A flagged certificate is replaced without reading the current one first.
            return requestCertChange(request, "更换国密证成功", 90053);
        }

        // Without a uKeyId there is nothing to read, so the same 90009 error and empty array are
        // returned.
        if (ParamsEmptyChecker.isEmpty(goal.uKeyId)) {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, 90009, ErrorMessages2.getMessage(90009));
            return new byte[0];
        }

        byte[] reader = this.component.keyService.readContainerData(this.component, request.getProgressListener(), request.getContext(), goal.uKeyId, goal.containerId, request.getCerType());
        boolean check = false;
        // A null read leaves check false, which sends the flow to renewal instead of returning
        // null.
        if (reader != null) {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 0, 90000, "正在检测是否需要续期");
            // A true result from CerHashUtils.check on the Base64 text selects the SM2 validity
            // check. Otherwise the RSA check is used.
            check = CerHashUtils.check(Base64.encodeToString(reader, Base64.DEFAULT)) ? CerUtils.CheckSM2(reader) : CerUtils.checkRSA(reader);
        }
        byte[] update;
        if (check) {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 0, 90000, "您的证书还在有效期内，请放心使用");
            update = reader;
        } else {
            ProgressFramUtils.publishProgress(request.getProgressListener(), 0, 90000, "正在续期，请稍等");
            update = requestCertChange(request, "证书续期成功", 90052);
        }
        return update;
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ReadCerCISSSKFJava";
    }

    @Override
    protected String getTag() {
        return "ReadCerCISSSKFJava";
    }
}
