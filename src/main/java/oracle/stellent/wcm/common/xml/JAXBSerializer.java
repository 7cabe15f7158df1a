package oracle.stellent.wcm.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

import org.xml.sax.SAXException;

/**
 * A base class for serializing an object to and from a stream. The object
 * will be serialized to XML and output to an {@link java.io.OutputStream}.
 *
 * @param <T> The JAXB-annotated type this serializer is responsible for.
 */
public abstract class JAXBSerializer<T> {

    /**
     * The log is keyed to the runtime subclass, so warnings appear under the concrete serializer's
     * name.
     */
    private ILog m_log = LogFactory.getLog(getClass());

    private JAXBContext m_context = null;
    private Schema m_schema = null;

    /**
     * Return the JAXB context.
     *
     * @return The JAXB context.
     * @throws javax.xml.bind.JAXBException If creating the {@link javax.xml.bind.JAXBContext} fails.
     */
    public JAXBContext getContext() throws JAXBException {
        // The context is built on first use and then reused for every marshaller and unmarshaller
        // this instance creates.
        if (m_context == null) {
            m_context = createJAXBContext();
        }
        return m_context;
    }

    /**
     * Return the JAXB schema.
     *
     * @return The JAXB schema.
     * @throws org.xml.sax.SAXException If creating the {@link javax.xml.validation.Schema} fails.
     */
    public Schema getSchema() throws SAXException {
        // m_schema stays null when there is no location or the resource is missing. In the missing
        // case the lookup, and its warning, repeat on every unmarshaller created.
        if (m_schema == null && getLocalSchemaLocation() != null) {
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            // getClass() is the runtime subclass, so a location without a leading '/' resolves
            // relative to that subclass's package.
            InputStream schemaStream = getClass().getResourceAsStream(getLocalSchemaLocation());
            if (schemaStream == null) {
                m_log.log("Schema location not found: " +  getLocalSchemaLocation(), ILog.Level.WARN);
            } else {
                // A malformed schema throws SAXException here and leaves m_schema null.
                // createUnmarshaller then falls back to non-validating mode.
                try {
                    m_schema = sf.newSchema(new StreamSource(schemaStream));
                } finally {
                    StreamUtil.closeStream(schemaStream);
                }
            }
        }
        return m_schema;
    }

    /**
     * Serializes an instance of the JAXB instance 't' into XML data,
     * and then writes it into the given {@link java.io.OutputStream}.
     *
     * @param object       The instance to be serialized.
     * @param outputStream The stream to write the output to.
     * @throws javax.xml.bind.JAXBException If an unexpected problem occurs during the marshalling.
     */
    public void writeObject(T object, OutputStream outputStream) throws JAXBException {
        Object o = coerceFromType(object);
        // A new marshaller is made per call because JAXB marshallers are not thread-safe, while
        // the cached context is shared.
        Marshaller marshaller = createMarshaller();
        marshaller.marshal(o, outputStream);
    }

    /**
     * Deserializes an instance of the JAXB instance 't' from the
     * given {@link java.io.InputStream}.
     *
     * @param inputStream The stream to read from.
     * @throws javax.xml.bind.JAXBException If an unexpected problem occurs during the unmarshalling.
     */
    @SuppressWarnings("unchecked")
    public T readObject(InputStream inputStream) throws JAXBException {
        Unmarshaller unmarshaller = createUnmarshaller();
        // The cast requires the root element to unmarshal as a JAXBElement. A root mapped to an
        // XmlRootElement class would throw ClassCastException here.
        return coerceToType((JAXBElement) unmarshaller.unmarshal(inputStream));
    }

    /**
     * Deserializes an instance of the JAXB instance 't' from the
     * given {@link java.io.Reader}.
     *
     * @param reader The reader to read from.
     * @return The deserialized object.
     * @throws JAXBException If an unexpected problem occurs during the unmarshalling.
     */
    @SuppressWarnings("unchecked")
    public T readObject(Reader reader) throws JAXBException {

        Unmarshaller unmarshaller = createUnmarshaller();
        return coerceToType((JAXBElement) unmarshaller.unmarshal(reader));

    }

    /**
     * Create the {@link javax.xml.bind.JAXBContext} for the JAXB types that require
     * this type of serialization.
     *
     * @return The JAXB context.
     * @throws javax.xml.bind.JAXBException If an error occurred trying to create the
     *                                      newly-created context.
     */
    protected abstract JAXBContext createJAXBContext() throws JAXBException;

    /**
     * Factory method to create a short-lived use {@link javax.xml.bind.Unmarshaller} that
     * is used to deserialize the {@link javax.xml.bind.JAXBElement}.
     *
     * @return The newly-created {@link javax.xml.bind.Unmarshaller} object.
     * @throws javax.xml.bind.JAXBException If an error occurred trying to create the unmarshaller.
     */
    protected Unmarshaller createUnmarshaller() throws JAXBException {
        Unmarshaller unmarshaller = getContext().createUnmarshaller();
        // The event handler is installed only when TRACE logging is on. It fails the unmarshal at
        // the first error or fatal error.
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            unmarshaller.setEventHandler(new DefaultValidationEventHandler());
        }
        // A schema that cannot be read does not block parsing. The document is then unmarshalled
        // without validation.
        try {
            Schema schema = getSchema();
            if (schema != null) {
                unmarshaller.setSchema(schema);
            }
        } catch (SAXException exp) {
            m_log.log(String.format("Unable to read '%s' schema; starting parser in non-validating mode", getLocalSchemaLocation()), exp, ILog.Level.WARN);
        }
        return unmarshaller;
    }

    /**
     * Factory method to create a short-lived use {@link javax.xml.bind.Marshaller} that
     * is used to serialize the {@link javax.xml.bind.JAXBElement}.
     *
     * @return The newly-created {@link javax.xml.bind.Marshaller} object.
     * @throws javax.xml.bind.JAXBException If an error occurred trying to create the marshaller.
     */
    protected Marshaller createMarshaller() throws JAXBException {
        Marshaller marshaller = getContext().createMarshaller();
        // Output is always indented, so serialized XML gains whitespace between elements.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // The schemaLocation hint is written into the root element only when a subclass supplies
        // one.
        if (getSchemaLocation() != null) {
            marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, getSchemaLocation());
        }
        return marshaller;
    }

    /**
     * Returns the local schema location used for parsing purposes. This means
     * that instead of using a URL to go out to the internet for the schema, we can
     * use a local package reference to load the schema (JAR-based file, generally).
     * If this method returns null, then no schema parsing, or validation will take
     * place.
     *
     * @return The schema location, as a <em>local</em> package reference.
     */
    protected String getLocalSchemaLocation() {
        // Returning null, the default, turns off schema loading and validation on read.
        return null;
    }

    /**
     * Given a parent {@link javax.xml.bind.JAXBElement} this will coerce the
     * contents into the type expected by this serializer.
     *
     * @param t The object to be coerced.
     * @return The newly-coerced object.
     */
    protected abstract T coerceToType(JAXBElement t);

    /**
     * Given the serializable object type 'T' this method will
     * coerce the object into a {@link javax.xml.bind.JAXBElement} in order
     * to write it out to a data stream.
     *
     * @param object The object to be coerced.
     * @return The coerced {@link javax.xml.bind.JAXBElement}.
     */
    protected abstract JAXBElement coerceFromType(T object);

    /**
     * Returns the string location of the schema.
     *
     * @return The string location of the schema.
     */
    protected String getSchemaLocation() {
        return null;
    }

}
