package oracle.jbo.common.ampool;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components' application module pool): fills
 * the connection environment of a pooled application module.
 */
public interface EnvInfoProvider {
    Object getInfo(String info, Object connEnvironment);

    void modifyInitialContext(Object initialContext);

    int getNumOfRetries();
}
