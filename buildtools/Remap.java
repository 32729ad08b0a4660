/*
 * Rewrites a source tree from intermediary names to readable ones in one pass. It first loads the
 * mappings file into a map, deletes any earlier output tree, then walks the source tree. Non-Java
 * files are copied unchanged, and each Java file is rewritten line by line through the TOKEN
 * regex. Tokens that have no mapping stay as written and are gathered in a sorted map. The run
 * exits with status 1 only after every file has been written.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The build's remap step: copies a source tree, replacing every Fabric intermediary token by its
 * Mojang name from the mappings table (token, tab, name; further columns are notes). A qualified
 * net.minecraft.class_N (or net/minecraft/class_N) becomes the full name, a bare class_N the simple
 * name, method_N, field_N and comp_N the member name. A token missing from the table fails the run.
 * Usage: java buildtools/Remap.java MAPPINGS SOURCE_DIR OUTPUT_DIR
 */
public final class Remap {
    /**
     * Group 1 captures the separator and the backreference requires the same one again, so a mixed
     * form like net.minecraft/class_N is not taken as qualified. Each match sets exactly one of
     * group 2 (qualified) and group 3 (bare).
     */
    private static final Pattern TOKEN = Pattern.compile(
            "\\bnet([./])minecraft\\1(class_\\d+)\\b|\\b((?:class|method|field|comp)_\\d+)\\b");

    public static void main(String[] args) throws IOException {
        Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] columns = line.split("\t");
            // A data line without a tab makes columns[1] throw. A repeated token keeps the last
            // name read.
            table.put(columns[0].trim(), columns[1].trim());
        }
        Path source = Path.of(args[1]);
        Path output = Path.of(args[2]);
        if (Files.exists(output)) {
            try (Stream<Path> old = Files.walk(output)) {
                // Reverse order lists each child before its parent, so every directory is already
                // empty when it is deleted.
                for (Path path : old.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        Map<String, String> missing = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(source)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            Path target = output.resolve(source.relativize(file).toString());
            Files.createDirectories(target.getParent());
            if (!file.toString().endsWith(".java")) {
                Files.copy(file, target);
                continue;
            }
            // The limit of -1 keeps trailing empty strings, so a file that ends in a newline still
            // ends in one after the rejoin below.
            String[] lines = Files.readString(file, StandardCharsets.UTF_8).split("\n", -1);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                Matcher matcher = TOKEN.matcher(lines[i]);
                StringBuffer line = new StringBuffer();
                while (matcher.find()) {
                    boolean qualified = matcher.group(2) != null;
                    String token = qualified ? matcher.group(2) : matcher.group(3);
                    String name = table.get(token);
                    String replacement;
                    if (name == null) {
                        // putIfAbsent records only the first place a token is used, and the
                        // TreeMap reports tokens in sorted order.
                        missing.putIfAbsent(token, source.relativize(file) + ":" + (i + 1));
                        replacement = matcher.group();
                    } else if (qualified) {
                        // For a name a.b.C$D, the slash form gives a/b/C$D and the dotted form
                        // gives a.b.C.D.
                        replacement = matcher.group(1).equals("/") ? name.replace('.', '/') : name.replace('$', '.');
                    } else if (token.startsWith("class_")) {
                        // a.b.C$D yields D. A name with neither '.' nor '$' is kept whole, because
                        // -1 + 1 is 0.
                        replacement = name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
                    } else {
                        replacement = name;
                    }
                    // quoteReplacement stops a '$' or '\' in a name from being read as a group
                    // reference.
                    matcher.appendReplacement(line, Matcher.quoteReplacement(replacement));
                }
                matcher.appendTail(line);
                out.append(line);
                if (i < lines.length - 1) {
                    out.append('\n');
                }
            }
            Files.writeString(target, out, StandardCharsets.UTF_8);
        }
        if (!missing.isEmpty()) {
            missing.forEach((token, where) -> System.err.println("Remap: no mapping for " + token + " (first used at " + where + ")"));
            System.err.println("Remap: " + missing.size() + " token(s) missing from " + args[0]);
            System.exit(1);
        }
        System.out.println("Remap: " + files.size() + " files remapped into " + output);
    }
}
