package oracle.stellent.wcm.common.log;

/**
 * ILogProvider : Interface definition for producing ILog implementations.
 *
 *
 * @oracle-internal-product
 */
public interface ILogProvider
{
    /**
     * LogFactory calls this on every getLog request and keeps no cache.
     */
    public ILog getLog(String name);

}
