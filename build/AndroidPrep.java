/*
 * Prepares Android inputs for a Maven build that has no Android plugin, driven entirely by
 * key=value arguments. Each library archive named in the three list files is unpacked: its jars go
 * onto a class directory, and its resources and manifest go into a work folder. The resource
 * folders and package names gathered along the way then feed one aapt run, which writes R.java
 * files and the resource apk. A properties file naming the manifest, apk and package is written
 * last, and only after aapt succeeds. The set of used folder names is shared by all three unpack
 * loops.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step of the shop app, run by Maven (exec-maven-plugin, `java build/AndroidPrep.java key=value ...`).
 * No dependencies, JDK 11+.
 *
 * 1. For every AAR listed in mainAars / testAars (files written by dependency:build-classpath):
 *    classes.jar and libs/*.jar are extracted into mainClasses / testClasses (target/classes,
 *    target/test-classes: already on javac's and surefire's class paths), and res/ + AndroidManifest.xml
 *    into work/<name>/.
 *    Every apklib in apklibs (Android-PullToRefresh: sources and res, no classes) has its src/ unpacked
 *    into apklibGen, a source root compiled with the app, and its res/ treated as an AAR's.
 * 2. Runs aapt over the app manifest/res/assets plus every library's res/ (as overlays), generating
 *    R.java for the app package and for each library package (--extra-packages), and the resource apk.
 * 3. Writes testClasses/com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidPrep {
    /**
     * Each argument is split at its first '='. So "a=b=c" gives key "a" and value "b=c", and a
     * repeated key keeps its last value.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> o = new LinkedHashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("expected key=value, got " + a);
            o.put(a.substring(0, eq), a.substring(eq + 1));
        }
        Path work = Paths.get(req(o, "work"));
        Path mainClasses = Paths.get(req(o, "mainClasses"));
        Path testClasses = Paths.get(req(o, "testClasses"));
        String appPackage = req(o, "package");

        // resDirs keeps list-file order, and that order becomes the -S order passed to aapt.
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Set<String> usedNames = new HashSet<>();
        for (Path aar : readList(Paths.get(req(o, "mainAars")))) {
            Path dir = unpackAar(aar, work.resolve("main"), mainClasses, usedNames);
            Path res = dir.resolve("res");
            if (hasChildren(res)) resDirs.add(res.toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The app's own package is skipped because aapt already writes R.java for the manifest
            // package; listing it again under --extra-packages would duplicate it.
            if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
        }
        for (Path aar : readList(Paths.get(req(o, "testAars")))) {
            // Test archives only add classes. Their resources and packages never reach aapt.
            unpackAar(aar, work.resolve("test"), testClasses, usedNames);
        }
        Path apklibGen = Paths.get(req(o, "apklibGen"));
        // Cleared first so sources from an apklib that was dropped from the list do not linger in
        // the generated source root.
        deleteTree(apklibGen);
        for (Path lib : readList(Paths.get(req(o, "apklibs")))) {
            Path dir = unpackAar(lib, work.resolve("apklib"), mainClasses, usedNames);
            copyTree(dir.resolve("src"), apklibGen);
            if (hasChildren(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Unlike main archives, an apklib package is not compared with appPackage before it is
            // added.
            if (pkg != null) packages.add(pkg);
        }

        Path gen = Paths.get(req(o, "gen"));
        // Wiped on every run so R.java files for packages no longer listed do not survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = Paths.get(req(o, "apk"));
        Files.createDirectories(apk.getParent());

        List<String> cmd = new ArrayList<>();
        // Without an aapt= argument, "aapt" is looked up on the PATH.
        cmd.add(o.getOrDefault("aapt", "aapt"));
        cmd.add("package");
        cmd.add("-f");
        // -m creates package folders under -J. --auto-add-overlay lets overlay -S folders add
        // resources that the app's res does not declare.
        cmd.add("-m");
        cmd.add("--auto-add-overlay");
        cmd.add("-M"); cmd.add(req(o, "manifest"));
        cmd.add("-S"); cmd.add(req(o, "res"));      // first -S wins on conflicts
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        String assets = o.get("assets");
        // -A is only passed when the assets folder exists.
        if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        cmd.add("-I"); cmd.add(req(o, "framework"));
        // Packages are joined with ':', so {"a.b", "c.d"} becomes "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.add("-J"); cmd.add(gen.toString());
        cmd.add("-F"); cmd.add(apk.toString());
        System.out.println("[AndroidPrep] " + String.join(" ", cmd));
        // inheritIO sends aapt's output to the Maven log, and waitFor blocks until aapt exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // Throwing here means the properties file below is never written for a failed aapt run.
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

        // Robolectric's "build system API" file (read from the test class path).
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", req(o, "manifest"));
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", appPackage);
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // ISO-8859-1 is the charset Properties uses when it reads and writes byte streams.
        try (Writer w = Files.newBufferedWriter(cfg, StandardCharsets.ISO_8859_1)) {
            props.store(w, "written by build/AndroidPrep.java");
        }
        System.out.println("[AndroidPrep] " + resDirs.size() + " AAR res dirs, "
                + packages.size() + " extra R packages, wrote " + cfg);
    }

    /**
     * An empty value counts as missing, so "work=" fails just like an absent key.
     */
    private static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + k + "=...");
        return v;
    }

    /** dependency:build-classpath output: paths joined by File.pathSeparator (file may be empty). */
    private static List<Path> readList(Path listFile) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(listFile)) return out;
        for (String s : Files.readString(listFile).trim().split(Pattern.quote(java.io.File.pathSeparator))) {
            if (!s.isBlank() && (s.endsWith(".aar") || s.endsWith(".apklib"))) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    /** Unpack one AAR; skipped when the stamp says this exact file was already unpacked. */
    private static Path unpackAar(Path aar, Path workRoot, Path classesDir, Set<String> usedNames)
            throws IOException {
        // ~/.m2/.../<group-last>/<artifactId>/<version>/<artifactId>-<version>.aar
        // -> "<group-last>.<artifactId>-<version>" (android.arch.core:runtime vs android.arch.lifecycle:runtime)
        String file = aar.getFileName().toString().replaceFirst("\\.(aar|apklib)$", "");
        Path groupDir = aar.getParent() != null && aar.getParent().getParent() != null
                ? aar.getParent().getParent().getParent() : null;
        String name = (groupDir != null ? groupDir.getFileName() + "." : "") + file;
        // A taken name gets "_2" appended, then "_3" onto that, and so on. So a second clash on
        // "n" tries "n_2" and then "n_2_3". usedNames is shared across calls, so names stay unique
        // across main, test and apklib.
        for (int i = 2; !usedNames.add(name); i++) name = name + "_" + i;
        Path dir = workRoot.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // Any change in absolute path, size or modification time makes the stamp differ and forces
        // a fresh unpack.
        String stampText = aar.toAbsolutePath() + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar);
        // On a skip, classes extracted earlier are assumed to still be in classesDir; only that
        // the directory exists is checked.
        if (Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.isDirectory(classesDir)) {
            return dir;
        }
        // The work folder is recreated so entries removed from a newer archive vanish. classesDir
        // is not cleared, and its files are overwritten in place.
        deleteTree(dir);
        Files.createDirectories(dir);
        Files.createDirectories(classesDir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { extractJar(in, classesDir); }
                } else {
                    copyEntry(zip.getInputStream(e), dir, n);
                }
            }
        }
        // The stamp is written last, so an unpack that was interrupted lacks it and is redone on
        // the next run.
        Files.writeString(stamp, stampText);
        return dir;
    }

    /**
     * A missing source folder copies nothing. Existing files at the destination are replaced.
     */
    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path x : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path out = to.resolve(from.relativize(x).toString());
                Files.createDirectories(out.getParent());
                Files.copy(x, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void extractJar(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // META-INF/ entries such as jar manifests and signature files are not copied next
                // to the classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // The stream sits at the current entry, and copyEntry reads up to that entry's
                // end.
                copyEntry(zin, dest, e.getName());
            }
        }
    }

    private static void copyEntry(InputStream in, Path root, String name) throws IOException {
        // After normalize, a name like "../a.class" resolves outside root, fails startsWith, and
        // is rejected.
        Path out = root.resolve(name).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + name);
        Files.createDirectories(out.getParent());
        Files.copy(new NonClosing(in), out, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Returns the first package="..." attribute found inside a <manifest> tag. A missing file, no
     * match, or single-quoted values give null.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * An empty or absent res folder returns false, so no -S is added for it.
     */
    private static boolean hasChildren(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isPresent(); }
    }

    /**
     * Reverse path order puts children before parents, for example a/b/c.txt, then a/b, then a, so
     * each folder is empty when it is deleted.
     */
    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }

    /** Files.copy closes nothing, but keep ZipInputStream open across entries regardless. */
    private static final class NonClosing extends java.io.FilterInputStream {
        NonClosing(InputStream in) { super(in); }
        @Override public void close() { }
    }
}
