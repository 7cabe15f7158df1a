/*
 * Collects the XmlAttribute annotations on a class's public fields and methods, pairing each with
 * the member that carries it.
 */
package oracle.stellent.wcm.common.xml;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A helper class which contains utility methods for dealing with JAXB.
 */
public abstract class JAXBHelper {

    public static class JAXBAttribute {
        private XmlAttribute m_xmlAttribute = null;
        private AnnotatedElement m_element = null;

        public JAXBAttribute(XmlAttribute xmlAttribute, AnnotatedElement element) {
            this.m_xmlAttribute = xmlAttribute;
            this.m_element = element;
        }

        public XmlAttribute getXmlAttribute() {
            return m_xmlAttribute;
        }

        public AnnotatedElement getElement() {
            return m_element;
        }
    }

    /**
     * Fields are added before methods, each group in the order reflection returns. A class with no
     * annotated public members gives an empty list, never null.
     */
    public static Collection<JAXBAttribute> getXmlAttributesForClass(Class c) {
        List<JAXBAttribute> attributes = new ArrayList<JAXBAttribute>();
        // getFields and getMethods return only public members, inherited ones included, so
        // annotated private members are not found.
        for(Field field : c.getFields()) {
            XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
            if(attribute != null) attributes.add(new JAXBAttribute(attribute, field));
        }
        for(Method method : c.getMethods()) {
            XmlAttribute attribute = method.getAnnotation(XmlAttribute.class);
            if(attribute != null) attributes.add(new JAXBAttribute(attribute, method));
        }
        return attributes;
    }




}
