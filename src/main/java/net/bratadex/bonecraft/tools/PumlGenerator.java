/*
 * Generates a PlantUML class diagram of the Java sources under src/main/java by turning each .java
 * file into one box nested in package blocks. main walks the source tree, and addType files each
 * source under a DiagramNode path built from its directory segments. readTypeNode finds the first
 * type declaration line and pulls the Javadoc block above it through extractJavaDoc and
 * normalizeJavaDoc. emitNode then renders the tree recursively, emitting packages before types,
 * and main writes the lines between @startuml and @enduml.
 */
package net.bratadex.bonecraft.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class PumlGenerator {
    /**
     * Group 1 holds the keyword and is the only group read; the first match on a line is used.
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile("\\b(class|interface|enum|record)\\s+([A-Za-z0-9_]+)\\b");
    private static final String RECORD_KIND = "record";

    private PumlGenerator() {
    }

    public static void main(String[] args) throws IOException {
        // The first argument, if given, is the output path; both the default output and the source
        // root are resolved against the working directory.
        Path outputFile = args.length > 0 ? Path.of(args[0]) : Path.of("docs", "code-structure.puml");
        Path sourceRoot = Path.of("src", "main", "java");
        DiagramNode root = new DiagramNode();

        // Walking in sorted path order keeps types that share a name in a fixed order after
        // emitNode's stable sort by name.
        try (Stream<Path> stream = Files.walk(sourceRoot)) {
            stream
                    .filter(path -> Files.isRegularFile(path) && path.toString().endsWith(".java"))
                    .sorted()
                    .forEach(path -> addType(root, sourceRoot, path));
        }

        List<String> lines = new ArrayList<>();
        lines.add("@startuml");
        lines.add("skinparam packageStyle rectangle");
        lines.add("hide empty members");
        lines.add("");

        emitNode(root, "", lines);

        lines.add("");
        lines.add("@enduml");

        // A bare file name has no parent, so directory creation is skipped for it.
        Path outputDirectory = outputFile.getParent();
        if (outputDirectory != null) {
            Files.createDirectories(outputDirectory);
        }
        Files.write(outputFile, lines, StandardCharsets.UTF_8);
    }

    /**
     * For example, src/main/java/net/bratadex/bonecraft/util/X.java relativizes to
     * net/bratadex/bonecraft/util, creating or reusing four nested nodes before X is added to the
     * innermost one.
     */
    private static void addType(DiagramNode root, Path sourceRoot, Path javaFile) {
        TypeNode typeNode = readTypeNode(javaFile);
        DiagramNode current = root;
        Path parent = sourceRoot.relativize(javaFile.getParent());
        for (Path segment : parent) {
            current = current.children.computeIfAbsent(segment.toString(), ignored -> new DiagramNode());
        }
        current.types.add(typeNode);
    }

    private static TypeNode readTypeNode(Path javaFile) {
        try {
            List<String> lines = Files.readAllLines(javaFile, StandardCharsets.UTF_8);
            int typeLineIndex = -1;
            Matcher typeMatcher = null;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                // Blank lines, package or import lines and comment lines are skipped, as is any
                // annotation line that does not also carry the declaration.
                if (line.isEmpty()
                        || line.startsWith("package ")
                        || line.startsWith("import ")
                        || line.startsWith("//")
                        || line.startsWith("/*")
                        || line.startsWith("*")
                        || (line.startsWith("@") && !TYPE_PATTERN.matcher(line).find())) {
                    continue;
                }
                Matcher matcher = TYPE_PATTERN.matcher(line);
                if (matcher.find()) {
                    typeLineIndex = i;
                    typeMatcher = matcher;
                    break;
                }
            }

            // Without a matching line the kind falls back to class, and index -1 makes
            // extractJavaDoc return nothing.
            String kind = typeMatcher != null ? typeMatcher.group(1) : "class";
            // The box name comes from the file name, not from the identifier the regex matched.
            String typeName = javaFile.getFileName().toString().replaceFirst("\\.java$", "");
            List<String> javaDoc = extractJavaDoc(lines, typeLineIndex);
            return new TypeNode(typeName, kind, javaDoc);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to read " + javaFile, exception);
        }
    }

    /**
     * Types are sorted in place by name; child packages come out in key order because children is
     * a TreeMap, and each nesting level adds two spaces of indent.
     */
    private static void emitNode(DiagramNode node, String indent, List<String> lines) {
        node.types.sort(Comparator.comparing(type -> type.name));

        for (var entry : node.children.entrySet()) {
            String packageName = entry.getKey();
            DiagramNode child = entry.getValue();
            lines.add(indent + "package " + packageName + " {");
            emitNode(child, indent + "  ", lines);
            lines.add(indent + "}");
        }

        for (TypeNode type : node.types) {
            lines.add(indent + renderTypeDeclaration(type) + " {}");
            if (!type.javaDoc.isEmpty()) {
                lines.add(indent + "note right");
                for (String docLine : type.javaDoc) {
                    lines.add(indent + "  " + docLine);
                }
                lines.add(indent + "end note");
            }
        }
    }

    /**
     * Records have no separate keyword here, so they are drawn as classes with a record
     * stereotype; other kinds pass their keyword through.
     */
    private static String renderTypeDeclaration(TypeNode type) {
        if (RECORD_KIND.equals(type.kind)) {
            return "class " + type.name + " <<record>>";
        }
        return type.kind + " " + type.name;
    }

    private static List<String> extractJavaDoc(List<String> lines, int typeLineIndex) {
        if (typeLineIndex <= 0) {
            return List.of();
        }

        int cursor = typeLineIndex - 1;
        while (cursor >= 0 && lines.get(cursor).trim().isEmpty()) {
            cursor--;
        }

        // Annotation lines and the blank lines between them are skipped, so only a comment
        // directly above the annotations counts.
        while (cursor >= 0 && lines.get(cursor).trim().startsWith("@")) {
            cursor--;
            while (cursor >= 0 && lines.get(cursor).trim().isEmpty()) {
                cursor--;
            }
        }

        // Anything other than a closing comment marker here means the type has no Javadoc.
        if (cursor < 0 || !lines.get(cursor).trim().endsWith("*/")) {
            return List.of();
        }

        List<String> javaDoc = new ArrayList<>();
        while (cursor >= 0) {
            String rawLine = lines.get(cursor).trim();
            javaDoc.add(0, stripJavaDocPrefix(rawLine));
            if (rawLine.startsWith("/**")) {
                break;
            }
            cursor--;
        }

        if (javaDoc.isEmpty() || !javaDoc.get(0).startsWith("/**")) {
            return List.of();
        }

        javaDoc = normalizeJavaDoc(javaDoc);

        return javaDoc;
    }

    private static List<String> normalizeJavaDoc(List<String> javaDocLines) {
        List<String> normalized = new ArrayList<>();
        for (String line : javaDocLines) {
            String text = line;
            if (text.startsWith("/**")) {
                text = text.substring(3);
            }
            if (text.endsWith("*/")) {
                text = text.substring(0, text.length() - 2);
            }
            text = text.trim();
            if (text.startsWith("*")) {
                text = text.substring(1).trim();
            }
            normalized.add(text);
        }

        while (!normalized.isEmpty() && normalized.get(0).isEmpty()) {
            normalized.remove(0);
        }
        while (!normalized.isEmpty() && normalized.get(normalized.size() - 1).isEmpty()) {
            normalized.remove(normalized.size() - 1);
        }
        return normalized;
    }

    private static String stripJavaDocPrefix(String line) {
        if (line.startsWith("*") && !line.startsWith("*/")) {
            return line.substring(1).trim();
        }
        return line;
    }

    /**
     * One node per directory segment; the root node stands for the source root itself.
     */
    private static final class DiagramNode {
        private final Map<String, DiagramNode> children = new TreeMap<>();
        private final List<TypeNode> types = new ArrayList<>();
    }

    /**
     * javaDoc holds the cleaned comment lines and is empty when none was found.
     */
    private record TypeNode(String name, String kind, List<String> javaDoc) {
    }
}
