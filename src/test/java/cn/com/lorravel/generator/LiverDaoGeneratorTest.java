package cn.com.lorravel.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the project's greenDAO generator the way a developer does (its own JVM, in a folder that
 * holds its fixed output folder) and checks that it writes the DAO layer the app is built with.
 */
public class LiverDaoGeneratorTest {

    @Rule
    public TemporaryFolder scratch = new TemporaryFolder();

    @Test
    public void writesTheCommittedDaoClasses() throws Exception {
        File work = scratch.getRoot();
        Path out = new File(work, "F:\\workSpaceSample\\liver_common_v2\\src").toPath();
        Files.createDirectories(out);

        Process p = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                LiverDaoGenerator.class.getName())
                .directory(work).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, p.waitFor());
        assertTrue(log, log.contains("Processed 5 entities"));

        Path dao = out.resolve("cn/com/lorravel/common/dao");
        List<Path> written;
        try (Stream<Path> files = Files.walk(dao)) {
            written = files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        assertEquals(12, written.size());
        Path committed = new File("src/main/java/cn/com/lorravel/common/dao").toPath();
        for (Path file : written) {
            Path rel = dao.relativize(file);
            if (rel.toString().equals("DoctorDao.java")) {
                continue; // extended by hand after generation: the committed copy is kept as it is
            }
            assertEquals(rel.toString(), Files.readString(committed.resolve(rel)), Files.readString(file));
        }
        // Receiptaddress is passed between screens as a Serializable extra
        assertTrue(Files.readString(dao.resolve("bean/Receiptaddress.java"))
                .contains("implements java.io.Serializable"));
    }
}
