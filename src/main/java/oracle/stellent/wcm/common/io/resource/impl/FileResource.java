package oracle.stellent.wcm.common.io.resource.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.wcm.common.io.resource.Resource;

/**
 * FileResource : A specific Resource object.
 *
 *
 * @oracle-internal-product
 */
public class FileResource extends Resource
{
    public final static String PREFIX = "file";

    /**
     * A path that starts with "file:" loses that prefix, so "file:/a/b.txt" names /a/b.txt.
     */
    public FileResource(String path)
    {
        super(path.startsWith(PREFIX + ":") ? path.substring(PREFIX.length() + 1) : path);
    }

    /* (non-Javadoc)
     * @see oracle.stellent.wcm.common.io.resource.Resource#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws IOException
    {
        // A missing file raises FileNotFoundException, an IOException, so exists() reports false.
        return new FileInputStream(this.getPath());
    }


    @Override
    public String getExternalPath()
    {
        return new File(this.getPath()).getAbsolutePath();
    }


    @Override
    public long getLastModified()
    {
        // File.lastModified returns 0 for a missing file, not the -1 used by Resource.
        return new File(this.getPath()).lastModified();
    }
}
