/*
 * Sends APDUs to a secure element over a logical channel, using either the platform
 * android.se.omapi service or the org.simalliance Open Mobile API. The constructor binds one of
 * the two services by SDK level and records which one in useOfficial. connectToCard opens a
 * session on the first reader whose name starts with "SIM", then opens a logical channel selected
 * by the AID. sendAPDU and closeChannel then use whichever channel that flag selects. The service
 * fields are static and shared by all instances; sessions and channels belong to each instance.
 */
package com.MILEVIA.smartcardsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.se.omapi.SEService;
import android.util.Log;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.Session;

public class OpenMobileApiService extends Activity implements IApduTransciver {
    private static String LOG_TAG = "OMAPIService";
    /**
     * SIMalliance channel and session, used only when useOfficial is false; set by connectToCard.
     */
    private Channel _channel = null;
    private Session _session = null;
    private Context _context = null;
    /**
     * Static, so each new instance's constructor replaces the service that every instance sees.
     */
    private static SEService _officialSEService;
    /**
     * Assigned by the constructor call and assigned again by the serviceConnected callback.
     */
    private static org.simalliance.openmobileapi.SEService _seService;
    /**
     * Platform channel and session, used only when useOfficial is true; set by connectToCard.
     */
    private android.se.omapi.Channel _officialChannel = null;
    private android.se.omapi.Session _officialSession = null;
    /**
     * Hex AID passed to openLogicalChannel; the two-argument constructor replaces this default.
     */
    private String AID = "6170706C65742E63746170703031";
    /**
     * Selects the backend for connectToCard, closeChannel and sendAPDU; true means the
     * android.se.omapi objects.
     */
    private boolean useOfficial = false;
    /**
     * Set true only by the two-argument constructor, and only once a service object has been
     * built.
     */
    private boolean isAvailable = false;

    public OpenMobileApiService(Context context, String aid) {
        this._context = context;
        this.AID = aid;

        try {
            Log.i(LOG_TAG, "creating SEService object");
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // only available from SDK 28 onwards
                _officialSEService = new SEService(context, new MyExcutor(),
                        new SEService.OnConnectedListener() {
                            @Override
                            public void onConnected() {
                                Log.i(LOG_TAG, "onConnected: true");
                            }
                        });
                // Availability is marked as soon as the service object exists, without waiting for
                // onConnected.
                useOfficial = true;
                isAvailable = true;
            } else {
                _seService = new org.simalliance.openmobileapi.SEService(_context,
                        new org.simalliance.openmobileapi.SEService.CallBack() {
                            public void serviceConnected(org.simalliance.openmobileapi.SEService seService) {
                                // If the callback delivers null, the static field becomes null and
                                // connectToCard on this backend returns 1.
                                _seService = seService;
                                if (_seService == null) {
                                    Log.i(LOG_TAG, "serviceConnected: false");
                                } else {
                                    Log.i(LOG_TAG, "serviceConnected: true");
                                }
                            }
                        });
                useOfficial = false;
                isAvailable = true;
            }

        } catch (SecurityException e) {
            // one of the methods is invoked without required permission
            Log.e(LOG_TAG, e.getMessage());
        } catch (NoClassDefFoundError e) {
            // OMAPI not loaded
            try {
                // Runs when a NoClassDefFoundError is caught, and retries with the platform
                // SEService.
                _officialSEService = new SEService(context, new MyExcutor(),
                        new SEService.OnConnectedListener() {
                            @Override
                            public void onConnected() {
                                Log.i(LOG_TAG, "onConnected: true");
                            }
                        });
                useOfficial = true;
                isAvailable = true;
            } catch (SecurityException | NoClassDefFoundError ignore) {
                // Logs the message of the first NoClassDefFoundError, not of the error caught
                // here.
                Log.e(LOG_TAG, e.getMessage());
            }
        } catch (Exception e) {
            // Other exceptions are only logged; isAvailable and useOfficial keep their false
            // defaults.
            Log.e(LOG_TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Chooses the backend the same way as the other constructor and keeps the default AID. It has
     * no NoClassDefFoundError fallback and does not set isAvailable.
     */
    public OpenMobileApiService(Context context) {
        this._context = context;
        try {
            Log.i(LOG_TAG, "creating SEService object");
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // only available from SDK 28 onwards
                useOfficial = true;
                _officialSEService = new SEService(context, new MyExcutor(),
                        new SEService.OnConnectedListener() {
                            @Override
                            public void onConnected() {
                                Log.i(LOG_TAG, "onConnected: true");
                            }
                        });
            } else {
                _seService = new org.simalliance.openmobileapi.SEService(_context,
                        new org.simalliance.openmobileapi.SEService.CallBack() {
                            public void serviceConnected(org.simalliance.openmobileapi.SEService seService) {
                                _seService = seService;
                                if (_seService == null) {
                                    Log.i(LOG_TAG, "serviceConnected: false");
                                } else {
                                    Log.i(LOG_TAG, "serviceConnected: true");
                                }
                            }
                        });
            }
        } catch (SecurityException e) {
            // one of the methods is invoked without required permission
            Log.e(LOG_TAG, "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public int connectToCard() throws Exception {
        if (useOfficial == true) {
            if (_officialSEService == null) return 1;
            // create openapi session
            Log.i(LOG_TAG, "create session...");
            _officialSession = createSession(_officialSEService);
            if (_officialSession == null) return 1;
            // create openapi channel
            Log.i(LOG_TAG, "create channel...");
            _officialChannel = createChannel(_officialSession);
            if (_officialChannel == null) {
                // Closes the session that was just opened when its channel fails, so it is not
                // left open.
                _officialSession.close();
                return 1;
            }
            Log.i(LOG_TAG, "channel create successfully");
        } else {
            if (_seService == null) return 1;
            // create openapi session
            Log.i(LOG_TAG, "create session...");
            _session = createSession(_seService);
            if (_session == null) return 1;
            // create openapi channel
            Log.i(LOG_TAG, "create channel...");
            _channel = createChannel(_session);
            if (_channel == null) {
                _session.close();
                return 1;
            }
            Log.i(LOG_TAG, "channel create successfully");
        }
        return 0;
    }

    @Override
    public int closeChannel() throws Exception {
        if (useOfficial == true) {
            if (_officialChannel != null && !_officialSession.isClosed()) {
                _officialChannel.close();
                _officialSession.close();
            }
            return 0;
        } else {
            if (_channel != null && !_channel.isClosed()) {
                _channel.close();
                _session.close();
            }
            return 0;
        }
    }

    /**
     * Checks readers in order and opens a session on the first whose uppercased name starts with
     * "SIM", so "sim1" qualifies and "eSE1" does not. A reader that throws is logged and skipped.
     * Returns null when no reader qualifies.
     */
    private Session createSession(org.simalliance.openmobileapi.SEService se) throws Exception {
        // get list of readers
        Reader[] readers = se.getReaders();
        if (readers.length < 1) return null;
        Session session = null;
        for (Reader reader : readers) {
            try {
                if (reader.getName().toUpperCase().startsWith("SIM")) {
                    // open session to UICC
                    session = reader.openSession();
                    if (session != null) return session;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // none of the readers is usable
        return session;
    }

    /**
     * Platform-API counterpart of the SIMalliance overload, with the same way of choosing a
     * reader.
     */
    private android.se.omapi.Session createSession(SEService se) throws Exception {
        // get list of readers
        android.se.omapi.Reader[] readers = se.getReaders();
        if (readers.length < 1) return null;
        android.se.omapi.Session session = null;
        for (android.se.omapi.Reader reader : readers) {
            try {
                if (reader.getName().toUpperCase().startsWith("SIM")) {
                    // open session to UICC
                    session = reader.openSession();
                    if (session != null) return session;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // none of the readers is usable
        return session;
    }

    /**
     * The AID string is decoded from hex before use; for example "A000" becomes the bytes A0 00.
     */
    private Channel createChannel(Session session) throws Exception {
        return session.openLogicalChannel(Utils.hexStringToBytes(AID));
    }

    private android.se.omapi.Channel createChannel(android.se.omapi.Session session) throws Exception {
        return session.openLogicalChannel(Utils.hexStringToBytes(AID));
    }

    @Override
    public byte[] sendAPDU(String apduStr) throws Exception {
        if (useOfficial == true) {
            if (_officialChannel == null) throw new Exception("connection to card is not created");
            byte[] apdu = Utils.hexStringToBytes(apduStr);
            return _officialChannel.transmit(apdu);
        } else {
            if (_channel == null) throw new Exception("connection to card is not created");
            byte[] apdu = Utils.hexStringToBytes(apduStr);
            return _channel.transmit(apdu);
        }
    }
}
