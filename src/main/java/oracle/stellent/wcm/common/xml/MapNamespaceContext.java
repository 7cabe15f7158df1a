/*
 * Resolves namespace prefixes for XPath from a caller-supplied map of prefix to namespace URI.
 * Both lookup directions read the same map: getNamespaceURI is a direct get, while getPrefix and
 * getPrefixes scan every entry for a matching value.
 */
package oracle.stellent.wcm.common.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * A namespace context over a map of prefixes to namespace URIs.
 */
public class MapNamespaceContext implements NamespaceContext {

    /**
     * Kept by reference rather than copied, so later changes to the caller's map show up in
     * lookups.
     */
    private Map<String, String> m_namespaces = null;

    public MapNamespaceContext(Map<String, String> namespaces) {
        m_namespaces = namespaces;
    }

    /**
     * An unbound prefix gives the null namespace URI, "".
     */
    public String getNamespaceURI(String prefix) {
        String uri = m_namespaces.get(prefix);
        return uri != null ? uri : XMLConstants.NULL_NS_URI;
    }

    public String getPrefix(String namespaceURI) {
        Iterator<String> prefixes = getPrefixes(namespaceURI);
        // When several prefixes are bound to the URI, the first one in the map's iteration order
        // wins; no match gives null.
        return prefixes.hasNext() ? prefixes.next() : null;
    }

    public Iterator<String> getPrefixes(String namespaceURI) {
        List<String> prefixes = new ArrayList<String>();
        // The map is keyed by prefix, so a reverse lookup has to visit every entry.
        for (Map.Entry<String, String> entry : m_namespaces.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                prefixes.add(entry.getKey());
            }
        }
        return prefixes.iterator();
    }
}
