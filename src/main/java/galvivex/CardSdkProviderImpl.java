/*
 * Implements CardSdkProvider by returning one concrete use case or task per factory method.
 * Callers pick an operation through the interface type, not the class.
 */
package galvivex;

/**
 * Every call constructs a new object; nothing is cached. Method names do not describe what they
 * return, so go by the return type. For example, createLogger returns PrivateKeyDecryptUseCase.
 */
public class CardSdkProviderImpl  implements CardSdkProvider {
    @Override
    public OtpKeyUseCase createSessionHandler() {
        return new GetOTPImportKeyTask();
    }

    @Override
    public ConnectUseCaseContract createReader() {
        return new ConnectUseCase();
    }

    @Override
    public ResetPinDevAuthUseCaseContract createCodec() {
        return new ResetPinCiss();
    }

    @Override
    public UkInfoUseCase createSigner() {
        return new GetMiroVelInfoUseCase();
    }

    @Override
    public VoidUseCaseApi createKeyStore() {
        return new KeyStoreImpl();
    }

    /**
     * A PrivateKeySignHashUseCase is exposed only as a BytesUseCase.
     */
    @Override
    public BytesUseCase createCardAccess() {
        return new PrivateKeySignHashUseCase();
    }

    /**
     * Callers asking for a CardOperation get an UploadLogFileUseCase.
     */
    @Override
    public CardOperation createPinHandler() {
        return new UploadLogFileUseCase();
    }

    @Override
    public VoidTask createDeviceSession() {
        return new WriteEncryptKeypairUseCase();
    }

    @Override
    public ContainerIdProvider createCertUseCase() {
        return new GenSignKeyPairUseCase();
    }

    @Override
    public WriteCertUseCaseContract createCardInfo() {
        return new WriteCertUseCase();
    }

    @Override
    public UpdatePasswordUseCaseContract createContainerReader() {
        return new UpdatePasswordUseCase();
    }

    /**
     * ReadPublicKeyCiss is what callers of ContainerQueryService run.
     */
    @Override
    public ContainerQueryService createParamCodec() {
        return new ReadPublicKeyCiss();
    }

    @Override
    public DecryptBySymmetricKeyUseCaseContract createApduSender() {
        return new DecryptBySymmetricKeyUseCase();
    }

    @Override
    public ImportOtpKeyUseCaseContract createVerifier() {
        return new ImportOtpKeyMiroVelUseCase();
    }

    @Override
    public DeleteUAppHandler createTokenReader() {
        return new DeleteUAppUseCase();
    }

    @Override
    public CissExecutor createBlobCodec() {
        // ReadCerUseCase is handed out as the general CissExecutor.
        return new ReadCerUseCase();
    }

    @Override
    public StringTaskApi createListener() {
        return new GetRandomUseCase();
    }

    @Override
    public BooleanCallback createDataSource() {
        // OmaChannelChecker answers through BooleanCallback.
        return new OmaChannelChecker();
    }

    @Override
    public SignUseCaseContract createLogger() {
        return new PrivateKeyDecryptUseCase();
    }

    @Override
    public CertListQuery createCertQuery() {
        return new EnumUAppListUseCase();
    }

    @Override
    public ReadDeviceInfoUseCaseContract createBuilderFactory() {
        // Returns DeleteContainerTask under ReadDeviceInfoUseCaseContract, so changing the class
        // here changes what every caller of that contract runs.
        return new DeleteContainerTask();
    }

    @Override
    public GetOtpUseCaseContract createTransport() {
        return new GetOtpTask();
    }
}
