/*
 * Tests JAXBSerializer by subclassing it for a small Item type. The subclass supplies the JAXB
 * context, the schema location and the conversions between Item and its JAXBElement wrapper, and
 * then an Item is written to XML and read back. The schema location passed in decides the outcome:
 * with "/item.xsd" an item without count is rejected, while with "/none.xsd" the same text reads
 * without error. A second test checks which members JAXBHelper reports as XML attributes.
 */
package oracle.stellent.wcm.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import org.junit.Test;

public class JAXBSerializerTest
{
    /**
     * count is written as an attribute and name as a child element, giving output such as <item
     * count="3">.
     */
    public static class Item
    {
        @XmlAttribute
        public int count;

        @XmlElement
        public String name;
    }

    /**
     * The context is built from this registry, which reaches Item through createItem and binds it
     * to the element "item" with no namespace.
     */
    @XmlRegistry
    public static class Factory
    {
        @XmlElementDecl(name = "item")
        public JAXBElement<Item> createItem(Item item)
        {
            return new JAXBElement<Item>(new QName("item"), Item.class, item);
        }
    }

    static class ItemSerializer extends JAXBSerializer<Item>
    {
        /**
         * Set per instance so one subclass can run with either schema location.
         */
        private String m_schema = null;

        ItemSerializer(String schema)
        {
            m_schema = schema;
        }

        protected JAXBContext createJAXBContext() throws JAXBException
        {
            return JAXBContext.newInstance(Factory.class);
        }

        @Override
        protected String getLocalSchemaLocation()
        {
            return m_schema;
        }

        /**
         * Reading unwraps the root element to its Item, and writing wraps an Item in an "item"
         * element.
         */
        protected Item coerceToType(JAXBElement t)
        {
            return (Item) t.getValue();
        }

        protected JAXBElement coerceFromType(Item object)
        {
            return new Factory().createItem(object);
        }
    }

    @Test
    public void writeAndReadValidatedAgainstTheSchema() throws Exception
    {
        Item item = new Item();
        item.count = 3;
        item.name = "box";
        ItemSerializer serializer = new ItemSerializer("/item.xsd");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.writeObject(item, out);
        // The output is passed as the failure message so a mismatch shows the actual XML.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("<item count=\"3\">"));

        Item read = serializer.readObject(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, read.count);
        assertEquals("box", read.name);

        String invalid = "<item><name>box</name></item>";
        try
        {
            // The Reader overload goes through the same schema check as the stream one.
            serializer.readObject(new StringReader(invalid));
            fail();
        }
        catch (JAXBException exp)
        {
            // count is required by the schema
        }
        assertEquals("box", new ItemSerializer("/none.xsd").readObject(new StringReader(invalid)).name);
    }

    @Test
    public void xmlAttributeMembersAreListed() throws Exception
    {
        Collection<JAXBHelper.JAXBAttribute> attributes = JAXBHelper.getXmlAttributesForClass(Item.class);
        // Only count carries XmlAttribute; name is an element and is not listed.
        assertEquals(1, attributes.size());
        JAXBHelper.JAXBAttribute attribute = attributes.iterator().next();
        // The entry holds the reflected public field itself.
        assertEquals(Item.class.getField("count"), attribute.getElement());
        // A class with no such members gives an empty collection, not null.
        assertEquals(0, JAXBHelper.getXmlAttributesForClass(Factory.class).size());
    }
}
