/*
 * Reaches a UICC applet through TelephonyManager's logical-channel calls instead of an SE service.
 * Both isAvailable and connectToCard close any earlier channel and open a fresh one for the AID,
 * so isAvailable also leaves a channel open. sendAPDU splits the hex command into header bytes and
 * data, sends it on that channel, and collects chained 61xx responses through getExtraData.
 */
package com.MILEVIA.smartcardsdk;

import android.content.Context;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;

public class TelephonyTransciver implements IApduTransciver {
    private String mAid;
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    /**
     * Response from the last open; its channel number is used by every transmit and by
     * closeChannel.
     */
    private IccOpenLogicalChannelResponse mChannel;

    private TelephonyTransciver() {

    }

    public TelephonyTransciver(Context context, String aid) {
        this.mContext = context;
        this.mAid = aid;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public boolean isAvailable() {
        try {
            closeChannel();
            mChannel = mTelephonyManager.iccOpenLogicalChannel(mAid);
            // True only when the open returned a response with STATUS_NO_ERROR; any exception
            // gives false.
            return mChannel != null && mChannel.getStatus() == IccOpenLogicalChannelResponse.STATUS_NO_ERROR;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public int connectToCard() throws Exception {
        try {
            closeChannel();
            mChannel = mTelephonyManager.iccOpenLogicalChannel(mAid);
            if (mChannel == null || mChannel.getStatus() != IccOpenLogicalChannelResponse.STATUS_NO_ERROR) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    public int closeChannel() throws Exception {
        try {
            if (mTelephonyManager != null) {
                if (mChannel != null) {
                    mTelephonyManager.iccCloseLogicalChannel(mChannel.getChannel());
                }
                // Also closes a channel number stored under "channel" in the "telephony"
                // preferences; -1 means nothing is stored.
                int channel = Utils.shareGet(mContext, "channel", "telephony", -1);
                if (channel != -1) {
                    mTelephonyManager.iccCloseLogicalChannel(channel);
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    @Override
    public byte[] sendAPDU(String apduStr) throws Exception {
        try {
            String CLA = apduStr.substring(0, 2);
            String INS = apduStr.substring(2, 4);
            String P1 = apduStr.substring(4, 6);
            String P2 = apduStr.substring(6, 8);
            String P3 = apduStr.substring(8, 10);
            String DATA = "";
            if (apduStr.length() > 10) {
                DATA = apduStr.substring(10);
            }

            String rtn = mTelephonyManager.iccTransmitApduLogicalChannel(mChannel.getChannel(),
                    Integer.parseInt(CLA, 16), Integer.parseInt(INS, 16),
                    Integer.parseInt(P1, 16),
                    Integer.parseInt(P2, 16),
                    Integer.parseInt(P3, 16),
                    DATA);
            // The response is a hex string ending in the status word; a lone four-character 61xx
            // reply is expanded before conversion.
            rtn = getExtraData(rtn);
            return Utils.hexStringToBytes(rtn);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Loops only when the reply is exactly four characters starting with "61". Each pass sends 80
     * C0 00 00 00, and while the reply still ends in 61xx it keeps the data without the last four
     * characters. The final reply is appended whole. For example "AABB6102" then "CCDD9000" give
     * "AABBCCDD9000". A null or too-short reply is returned as it is.
     */
    private synchronized String getExtraData(String rtn) {
        if (rtn.length() == 4 && rtn.startsWith("61")) {
            StringBuilder sb = new StringBuilder();
            while (true) { // 61 6x
                String subRtn = mTelephonyManager.iccTransmitApduLogicalChannel(mChannel.getChannel(),
                        0x80, 0xC0, 0, 0,
                        0, "");
                String ss6X = subRtn == null || subRtn.length() < 4 ? subRtn : subRtn.substring(subRtn.length() - 4);
                if (Utils.isNullOrEmpty(ss6X) || ss6X.length() < 4) {
                    return subRtn;
                }

                if (!ss6X.startsWith("61")) {
                    sb.append(subRtn);
                    rtn = sb.toString();
                    break;
                }

                sb.append(subRtn.substring(0, subRtn.length() - 4));
            }
        }

        return rtn;
    }
}
