package oracle.stellent.wcm.common.io.resource;

/**
 * Interface definition for producing Resource objects.
 *
 * @oracle-internal-product
 */
public interface ResourceLoader
{
    /**
     * Factory method for producing a Resource instance.  If nothing is loaded,
     * null should be returned.
     *
     * @param path
     * @return
     */
    public Resource loadResource(String path);
}
