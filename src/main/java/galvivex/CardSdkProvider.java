package galvivex;

/**
 * Hands out one use-case contract per operation. Go by each accessor's return type, since the
 * method names do not match the contracts they return.
 */
public interface CardSdkProvider {

    UkInfoUseCase getDeviceService();

    ReadSecChannelUseCaseContract getVerifyService();

    SignResultCallback getKeyService();

    SealRequestHandler getOtpService();

    StringQueryHandler getCertService();

    PinVerifier getNetService();

    TokenService getTokenService();

    BooleanCallback getRequestService();

    UploadService getUploadService();

    PasswordUpdater getGatewayService();

    SignServiceApi getMessageService();

    ContainerQueryService getLogService();

    BooleanTaskC getBleService();

    VoidUseCaseApi getEntityService();

    OtpKeyUseCase getAuthService();

    ContainerIdProvider getInfoService();

    StringTaskApi getPinService();

    QueryService getQueryService();

    SignUseCaseContract getFileService();

    CertListQuery getJournalService();

    ReadDeviceInfoUseCaseContract getStoreService();

    VoidTask getHashService();
}
