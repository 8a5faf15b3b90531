/*
 * Factory contract that returns one implementation for each card use-case interface of the SDK,
 * twenty-two in all. The method names often differ from the types they return, so callers pick a
 * method by its return type; for example createLogger yields a SignUseCaseContract and
 * createTransport a GetOtpUseCaseContract.
 */
package galvivex;

public interface CardSdkProvider {

    OtpKeyUseCase createSessionHandler();

    ConnectUseCaseContract createReader();

    ResetPinDevAuthUseCaseContract createCodec();

    UkInfoUseCase createSigner();

    VoidUseCaseApi createKeyStore();

    BytesUseCase createCardAccess();

    CardOperation createPinHandler();

    VoidTask createDeviceSession();

    ContainerIdProvider createCertUseCase();

    WriteCertUseCaseContract createCardInfo();

    UpdatePasswordUseCaseContract createContainerReader();

    ContainerQueryService createParamCodec();

    DecryptBySymmetricKeyUseCaseContract createApduSender();

    ImportOtpKeyUseCaseContract createVerifier();

    DeleteUAppHandler createTokenReader();

    CissExecutor createBlobCodec();

    StringTaskApi createListener();

    BooleanCallback createDataSource();

    SignUseCaseContract createLogger();

    CertListQuery createCertQuery();

    ReadDeviceInfoUseCaseContract createBuilderFactory();

    GetOtpUseCaseContract createTransport();
}
