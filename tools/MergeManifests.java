/*
 * Works in three passes over DOM trees: it records the key of each app element marked
 * tools:node="remove", imports from each library what the app lacks, then walks the merged tree to
 * drop marked elements and tools attributes and fill in the package. key() (tag plus android:name)
 * is the one identity used by both find() and the removed set. The cleanup runs after all imports,
 * so library elements that themselves carry tools:node="remove" are dropped too.
 */
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Merges the libraries' manifests into the app's: their permissions and application components,
 * meta-data joined into a component the app already declares; tools: attributes are dropped,
 * tools:node="remove" removes, ${applicationId} becomes the app's package.
 * Usage: java MergeManifests.java app.xml out.xml lib1.xml lib2.xml ...
 */
public class MergeManifests {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        var factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getAttributeNS and getNamespaceURI to see the android
        // and tools attributes.
        factory.setNamespaceAware(true);
        Document app = factory.newDocumentBuilder().parse(new File(args[0]));
        Element manifest = app.getDocumentElement();
        Element application = first(manifest, "application");
        String pkg = manifest.getAttribute("package");
        Set<String> removed = new HashSet<>();
        for (Element e : all(app.getDocumentElement())) {
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) removed.add(key(e));
        }
        for (int i = 2; i < args.length; i++) {
            Document lib = factory.newDocumentBuilder().parse(new File(args[i]));
            Element libManifest = lib.getDocumentElement();
            for (Element e : children(libManifest)) {
                // startsWith also takes uses-permission-sdk-23; a queries element has no
                // android:name, so find never matches it and each library's queries element is
                // added.
                if (e.getTagName().startsWith("uses-permission") || e.getTagName().equals("permission")
                        || e.getTagName().equals("queries")) {
                    if (find(manifest, e) == null && !removed.contains(key(e))) {
                        // Inserting before application keeps these elements ahead of it; with no
                        // application element the DOM appends them at the end.
                        manifest.insertBefore(app.importNode(e, true), application);
                    }
                }
            }
            Element libApplication = first(libManifest, "application");
            if (libApplication == null) continue;
            for (Element e : children(libApplication)) {
                if (removed.contains(key(e))) continue;
                // Only one level is merged: an existing component keeps its own attributes and
                // gains only the named children it lacks.
                Element existing = find(application, e);
                if (existing == null) {
                    application.appendChild(app.importNode(e, true));
                } else {
                    for (Element child : children(e)) {
                        if (find(existing, child) == null && !removed.contains(key(child))) {
                            existing.appendChild(app.importNode(child, true));
                        }
                    }
                }
            }
        }
        for (Element e : all(manifest)) {
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) {
                e.getParentNode().removeChild(e);
                continue;
            }
            NamedNodeMap attributes = e.getAttributes();
            // Runs backward because removing an attribute shifts the later indices of the live
            // map.
            for (int i = attributes.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attributes.item(i);
                // The xmlns:tools declaration sits in the xmlns namespace, not TOOLS, so it is
                // matched by name.
                if (TOOLS.equals(a.getNamespaceURI()) || "xmlns:tools".equals(a.getName())) {
                    e.removeAttributeNode(a);
                } else if (a.getValue().contains("${applicationId}")) {
                    // For example, package com.example turns "${applicationId}.provider" into
                    // "com.example.provider".
                    a.setValue(a.getValue().replace("${applicationId}", pkg));
                }
            }
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    /**
     * For example "activity:com.example.Main"; an element without android:name gives just
     * "activity:".
     */
    static String key(Element e) {
        return e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name");
    }

    static Element find(Element parent, Element like) {
        for (Element e : children(parent)) {
            // Unnamed elements never match, so they are always appended as new.
            if (key(e).equals(key(like)) && !e.getAttributeNS(ANDROID, "name").isEmpty()) return e;
        }
        return null;
    }

    static Element first(Element parent, String tag) {
        for (Element e : children(parent)) {
            if (e.getTagName().equals(tag)) return e;
        }
        return null;
    }

    /**
     * Direct element children only, skipping text and comment nodes.
     */
    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    /**
     * Descendants in document order, excluding root itself, copied into a list so that removals in
     * main do not disturb the walk.
     */
    static List<Element> all(Element root) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
        return list;
    }
}
