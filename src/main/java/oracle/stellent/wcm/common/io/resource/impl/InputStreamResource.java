/*
 * Wraps a stream that is already open under a caller-chosen path. getInputStream hands back that
 * same stream object on every call instead of opening a new one.
 */
package oracle.stellent.wcm.common.io.resource.impl;

import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.wcm.common.io.resource.Resource;

/**
 * InputStreamResource.
 *
 *
 * @oracle-internal-product
 */
public class InputStreamResource extends Resource
{
    private InputStream m_inputStream = null;

    public InputStreamResource(String path, InputStream stream)
    {
        super(path);
        m_inputStream = stream;
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        return m_inputStream;
    }
}
