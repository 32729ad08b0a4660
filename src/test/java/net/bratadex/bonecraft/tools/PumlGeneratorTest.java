/*
 * Builds a throwaway project with two source files and runs PumlGenerator's main in a child JVM
 * whose working directory is that project. It then compares the written docs/code-structure.puml
 * with the expected output line by line.
 */
package net.bratadex.bonecraft.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PumlGeneratorTest {
    @Test
    void writesNestedPackagesAndMultiLineNotesWithoutStrayLines(@TempDir Path project) throws Exception {
        Path source = project.resolve("src/main/java/a/b");
        Files.createDirectories(source);
        // A two-line Javadoc and an annotation sit before the record; the expected note keeps both
        // lines, and the annotation yields no line of its own.
        Files.writeString(source.resolve("Bone.java"), """
                package a.b;

                /**
                 * A bone.
                 * It rattles.
                 */
                @Deprecated
                public record Bone(int size) {
                }
                """);
        // A package-private enum with an empty body, expected as "enum Plain {}" in the same
        // nested package.
        Files.writeString(source.resolve("Plain.java"), "package a.b;\n\nenum Plain {}\n");

        // The generator reads src/main/java relative to the working directory, as from the README.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), PumlGenerator.class.getName())
                .directory(project.toFile()).inheritIO().start();
        // Exit code 0 means the generator finished, and inheritIO puts its errors in the test log.
        assertEquals(0, process.waitFor());

        List<String> lines = Files.readAllLines(project.resolve("docs/code-structure.puml"));
        // Package a.b is written as package b nested inside package a, indented two spaces per
        // level, with no blank or stray line between entries.
        assertEquals(List.of("@startuml", "skinparam packageStyle rectangle", "hide empty members", "",
                "package a {", "  package b {",
                "    class Bone <<record>> {}", "    note right", "      A bone.", "      It rattles.", "    end note",
                "    enum Plain {}",
                "  }", "}", "", "@enduml"), lines);
    }
}
