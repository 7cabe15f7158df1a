/*
 * Tests BeanUtil's reflection helpers against a small nested Bean whose accessors do not all pair
 * up. There, name and size have a getter and a setter, log has only a setter, and readOnly has
 * only a getter. The tests cover reading and writing private fields by field name, building an
 * instance from a property map, converting strings to primitive types, finding properties with or
 * without case folding, and listing property names by kind of access.
 */
package oracle.stellent.wcm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class BeanUtilTest
{
    /**
     * m_hidden is reached only through reflection or getReadOnly, and m_log only through setLog,
     * so hidden state and one-sided properties can be tested.
     */
    public static class Bean
    {
        private String m_hidden = "secret";
        private String m_name = null;
        private int m_size = 0;
        private String m_log = "";

        public String getName()
        {
            return m_name;
        }

        public void setName(String name)
        {
            m_name = name;
        }

        public int getSize()
        {
            return m_size;
        }

        public void setSize(int size)
        {
            m_size = size;
        }

        public void setLog(String log)
        {
            m_log = log;
        }

        /**
         * Gives the read-only property "readOnly", made by joining m_hidden and m_log; with the
         * defaults it returns "secret".
         */
        public String getReadOnly()
        {
            return m_hidden + m_log;
        }
    }

    @Test
    public void privateFieldsAreReadAndWritten() throws Exception
    {
        Bean bean = new Bean();
        // The two-argument form takes the class from the object; the three-argument forms below
        // name the class explicitly.
        assertEquals("secret", BeanUtil.getPrivilegedProperty(bean, "m_hidden"));
        BeanUtil.setPrivilegedProperty(Bean.class, bean, "m_hidden", "changed");
        assertEquals("changed", BeanUtil.getPrivilegedProperty(Bean.class, bean, "m_hidden"));
        // A field name that does not exist gives null instead of an exception.
        assertNull(BeanUtil.getPrivilegedProperty(bean, "none"));
        try
        {
            BeanUtil.setPrivilegedProperty(Bean.class, bean, "m_size", "not an int");
            fail();
        }
        catch (IllegalAccessException exp)
        {
            // a type mismatch comes back as IllegalAccessException
        }
    }

    @Test
    public void beansArePopulatedAndInstantiated() throws Exception
    {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("name", "n");
        properties.put("size", 3);
        // "extra" has no setter on Bean, and the test expects it to be skipped without an error.
        properties.put("extra", "ignored");
        Bean bean = BeanUtil.instantiateBean(Bean.class, Bean.class.getName(), properties);
        assertEquals("n", bean.getName());
        assertEquals(3, bean.getSize());
    }

    @Test
    public void stringsConvertToPrimitiveTypes()
    {
        // Both primitive and wrapper targets come back as wrapper objects, such as Integer for
        // int.
        assertEquals(Integer.valueOf(7), BeanUtil.convertType("7", int.class));
        assertEquals(Long.valueOf(8L), BeanUtil.convertType("8", Long.class));
        // "TRUE" in capitals still gives Boolean.TRUE.
        assertEquals(Boolean.TRUE, BeanUtil.convertType("TRUE", boolean.class));
        // A char target takes only the first character, 'x' from "xyz".
        assertEquals(Character.valueOf('x'), BeanUtil.convertType("xyz", char.class));
        assertEquals(Float.valueOf(1.5f), BeanUtil.convertType("1.5", float.class));
        assertEquals(Double.valueOf(2.5), BeanUtil.convertType("2.5", Double.class));
        assertEquals(Short.valueOf((short) 4), BeanUtil.convertType("4", short.class));
        assertEquals(Byte.valueOf((byte) 5), BeanUtil.convertType("5", Byte.class));
        // String is not one of the conversion targets, so the result is null; a null input is
        // likewise null.
        assertNull(BeanUtil.convertType("5", String.class));
        assertNull(BeanUtil.convertType(null, int.class));
    }

    @Test
    public void propertiesByNameWithOrWithoutCase() throws Exception
    {
        Bean bean = new Bean();
        // "NAME" matches setName only when case folding is on; without it the call reports false
        // instead of throwing.
        assertFalse(BeanUtil.setBeanProperty(bean, "NAME", "a", false));
        assertTrue(BeanUtil.setBeanProperty(bean, "NAME", "a", true));
        // readOnly has no setter, so the write is refused with false.
        assertFalse(BeanUtil.setBeanProperty(bean, "readOnly", "x", false));
        assertEquals("a", BeanUtil.getBeanProperty(bean, "name", false));
        assertEquals("a", BeanUtil.getBeanProperty(bean, "Name", true));
        // log exists as a property but has no getter, so the read gives null; a name matching no
        // property at all throws, as below.
        assertNull(BeanUtil.getBeanProperty(bean, "log", false));
        try
        {
            BeanUtil.getBeanProperty(bean, "Name", false);
            fail();
        }
        catch (NoSuchMethodError exp)
        {
            // no property of that exact name
        }
    }

    @Test
    public void propertyNamesByAccess() throws Exception
    {
        // Readable includes "class", which comes from Object.getClass.
        assertEquals(new HashSet<String>(Arrays.asList("class", "name", "size", "readOnly")),
            BeanUtil.getBeanPropertyNames(Bean.class, BeanUtil.PropertyType.Readable));
        assertEquals(new HashSet<String>(Arrays.asList("name", "size", "log")),
            BeanUtil.getBeanPropertyNames(Bean.class, BeanUtil.PropertyType.Writeable));
        assertEquals(new HashSet<String>(Arrays.asList("name", "size")),
            BeanUtil.getBeanPropertyNames(Bean.class, BeanUtil.PropertyType.ReadableAndWritable));
        // All is the union of both lists: class, name, size, readOnly and log, five names.
        assertEquals(5, BeanUtil.getBeanPropertyNames(Bean.class, BeanUtil.PropertyType.All).size());
    }
}
