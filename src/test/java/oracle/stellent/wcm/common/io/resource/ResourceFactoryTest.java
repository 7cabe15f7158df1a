/*
 * Tests ResourceFactory. A path's prefix picks the Resource type, and a path with no prefix or an
 * unknown prefix gets a FileResource. Missing resources report that they do not exist instead of
 * throwing. Loaders can be registered for a prefix or as the default. DefaultResourceLoader builds
 * a resource through a String constructor and reports a failure as a localized exception.
 */
package oracle.stellent.wcm.common.io.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.io.resource.impl.ClasspathResource;
import oracle.stellent.wcm.common.io.resource.impl.DefaultResourceLoader;
import oracle.stellent.wcm.common.io.resource.impl.FileResource;
import oracle.stellent.wcm.common.io.resource.impl.InputStreamResource;
import oracle.stellent.wcm.common.io.resource.impl.UrlResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceFactoryTest
{
    /**
     * The message bundle, named as a classpath path, is a classpath resource that is known to
     * exist and whose text includes "Unable to load resource".
     */
    private static final String BUNDLE = "oracle/stellent/wcm/i18n/locale/messages.properties";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private File file(String content) throws IOException
    {
        File file = m_folder.newFile();
        try (FileWriter writer = new FileWriter(file))
        {
            writer.write(content);
        }
        return file;
    }

    private static String read(Resource resource) throws IOException
    {
        return StreamUtil.getStringFromStream(resource.getInputStream(), "UTF-8");
    }

    @Test
    public void prefixesChooseTheResourceAndAreDropped() throws IOException
    {
        ResourceFactory factory = new ResourceFactory();
        File file = file("text");

        // The "file:" prefix picks FileResource and is removed, so getPath is the bare file path.
        Resource prefixed = factory.getResource("file:" + file.getPath());
        assertTrue(prefixed instanceof FileResource);
        assertEquals(file.getPath(), prefixed.getPath());
        assertEquals("text", read(prefixed));
        assertEquals(file.lastModified(), prefixed.getLastModified());

        // A path without a prefix also gives a FileResource.
        Resource plain = factory.getResource(file.getPath());
        assertTrue(plain instanceof FileResource);
        assertEquals("text", read(plain));

        Resource classpath = factory.getResource("classpath:" + BUNDLE);
        assertTrue(classpath instanceof ClasspathResource);
        assertTrue(classpath.exists());
        assertTrue(read(classpath).contains("Unable to load resource"));
    }

    @Test
    public void missingAndUnknownResourcesDoNotExist()
    {
        ResourceFactory factory = new ResourceFactory();
        // A missing classpath or file resource is still returned, and exists() is false.
        assertFalse(factory.getResource("classpath:no/such/file.xml").exists());
        assertFalse(factory.getResource("file:/no/such/file.xml").exists());
        // An unknown prefix falls back to FileResource, and the whole string, prefix included,
        // becomes its path.
        Resource unknown = factory.getResource("zz:nothing");
        assertTrue(unknown instanceof FileResource);
        assertEquals("zz:nothing", unknown.getPath());
        assertFalse(unknown.exists());
    }

    @Test
    public void registeredLoadersGetTheWholePath() throws IOException
    {
        ResourceFactory factory = new ResourceFactory();
        File file = file("by url");
        // Registering a loader for "file" replaces the built-in choice. The loader gets the whole
        // URI with its "file:" prefix, which UrlResource needs.
        factory.registerResource("file", new DefaultResourceLoader(UrlResource.class));
        Resource url = factory.getResource(file.toURI().toString());
        assertTrue(url instanceof UrlResource);
        assertEquals("by url", read(url));
        assertEquals(file.toURI().toString(), url.getExternalPath());

        // The default loader is used for a prefix with no registered loader, and it receives the
        // full path, so the resource reads back "mem:abc".
        factory.registerDefaultResource(new ResourceLoader()
        {
            public Resource loadResource(String path)
            {
                return new InputStreamResource(path, new ByteArrayInputStream(path.getBytes()));
            }
        });
        assertEquals("mem:abc", read(factory.getResource("mem:abc")));
        // A string that is not a valid URL gives a UrlResource that does not exist, rather than an
        // exception.
        assertFalse(new UrlResource("not a url").exists());
    }

    @Test
    public void aLoaderWithoutStringConstructorNamesThePath()
    {
        try
        {
            // InputStreamResource has no constructor that takes a single String, so the reflective
            // construction fails.
            new DefaultResourceLoader(InputStreamResource.class).loadResource("/x/y");
            fail();
        }
        catch (LocalizedRuntimeException exp)
        {
            // The exception's localized message is the bundle text for the path, and its cause is
            // the NoSuchMethodException.
            assertEquals("Unable to load resource '/x/y'", exp.getLocalizedMessage());
            assertTrue(exp.getCause() instanceof NoSuchMethodException);
        }
    }
}
