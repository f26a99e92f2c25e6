/*
 * Runs each job of the core package to its end on files in a temporary folder and checks the
 * outcome message and the files left behind. The run helper attaches a listener, starts the
 * worker's thread and joins it, so each test reads the final message only after the job is over.
 * The tests cover split part names and sizes, zipped parts, how JoinerFactory picks parts from any
 * one of them, Unix split names, refused input, file and folder comparison, and a job frozen
 * before it starts.
 */
package dummy.jaxe.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the jobs rest on: part names and order, zipped and Unix parts, bad input, compare
 * results and cancelling.
 */
public class JobRulesTest
{
	@Rule
	public TemporaryFolder tf = new TemporaryFolder();

	/** Runs the job to its end. @return its outcome */
	private static String run(AxeWorker aw) throws Exception
	{
		// A one-slot array, because the lambda may only capture an effectively final local; the
		// listener writes it on the worker's thread.
		String[] sa = new String[1];
		aw.addProgressEventListener(pe -> {
			// Progress events from setMax and progress carry a null message; only the event fired
			// at the end of run carries the outcome.
			if (pe.getMessage() != null)
			{
				sa[0] = pe.getMessage();
			}
		});
		aw.start();
		// join waits until run, and so its last fireEvent, has finished, which also makes the
		// write to sa[0] visible here.
		aw.join();
		return sa[0];
	}

	private File file(String sName, String sText) throws Exception
	{
		File f = new File(tf.getRoot(), sName);
		// Needed for names such as d1/sub/diff.txt, whose folders do not exist yet.
		f.getParentFile().mkdirs();
		return Files.write(f.toPath(), sText.getBytes()).toFile();
	}

	private String read(String sName) throws Exception
	{
		return new String(Files.readAllBytes(new File(tf.getRoot(), sName).toPath()));
	}

	@Test
	public void zippedPartsHoldOneEntryAndJoinBack() throws Exception
	{
		// 3000 bytes in 1 KByte parts: 1024 + 1024 + 952, so three parts.
		File f = file("notes.txt", "0123456789".repeat(300));
		assertEquals("notes.txt split into 3 parts.", run(new JAxeSplitter(f.getPath(), 1, true)));
		try (ZipFile zf = new ZipFile(new File(tf.getRoot(), "notes.txt.002.zip")))
		{
			assertEquals(1, zf.size());
			assertEquals(1024, zf.getEntry("notes.txt.002").getSize());
		}
		// A zipped part is written only as the .zip, with no plain copy beside it.
		assertFalse(new File(tf.getRoot(), "notes.txt.002").exists());
		// With the original gone, what read finds afterwards can only come from the joiner.
		f.delete();
		// Given the last part, the factory takes the name notes.txt, finds no notes.txt.001 and
		// falls back to notes.txt.001.zip, and so on for each number.
		run(JoinerFactory.getJoiner(new File(tf.getRoot(), "notes.txt.003.zip").getPath()));
		assertEquals("0123456789".repeat(300), read("notes.txt"));
	}

	@Test
	public void joinTakesPartsFromTheFirstInOrderUpToAGap() throws Exception
	{
		file("a.bin.001", "1");
		file("a.bin.002", "2");
		file("a.bin.003", "3");
		file("a.bin.005", "5");
		// a.bin.004 is missing, so the search stops after 003 and a.bin.005 is never joined.
		assertEquals("a.bin joined from 3 parts.", run(JoinerFactory.getJoiner(file("a.bin.003", "3").getPath())));
		assertEquals("123", read("a.bin"));

		file("b.bin.002", "2");
		// No b.bin.001, so the list stays empty and the factory gives null.
		assertNull(JoinerFactory.getJoiner(new File(tf.getRoot(), "b.bin.002").getPath()));
	}

	@Test
	public void unixPartsJoinWithoutTheirLetters() throws Exception
	{
		file("xaa", "a");
		file("xab", "b");
		run(JoinerFactory.getJoiner(file("xac", "c").getPath()));
		// From xac the prefix is x and xaa exists; xaa, xab and xac are taken and xad ends the
		// search.
		assertEquals("abc", read("x"));

		file("movie.avi.aa", "m");
		run(JoinerFactory.getJoiner(file("movie.avi.ab", "n").getPath()));
		// The prefix movie.avi. ends in a dot, which is dropped from the output name.
		assertEquals("mn", read("movie.avi"));

		// report.doc ends in two letters, but report.daa does not exist, so it is no part.
		assertNull(JoinerFactory.getJoiner(file("report.doc", "r").getPath()));
	}

	@Test
	public void splitRefusesBadInput() throws Exception
	{
		File f = file("s.bin", "abc");
		assertEquals("Error: the part size must be at least 1 KByte!", run(new JAxeSplitter(f.getPath(), 0, false)));
		// The part size is checked before the input is opened, so no part file is created.
		assertFalse(new File(tf.getRoot(), "s.bin.001").exists());
		// The FileNotFoundException is no InterruptedIOException, so run adds the Error prefix;
		// the message gives the name, not the path.
		assertEquals("Error: cannot find t.bin!", run(new JAxeSplitter(new File(tf.getRoot(), "t.bin").getPath(), 1, false)));
	}

	@Test
	public void splitOfAnExactMultipleWritesNoEmptyPart() throws Exception
	{
		File f = file("e.bin", "x".repeat(2048));
		// After the second 1024-byte part, available() is 0, so the loop writes no third, empty
		// part.
		assertEquals("e.bin split into 2 parts.", run(new JAxeSplitter(f.getPath(), 1, false)));
	}

	private String compare(String s1, String s2) throws Exception
	{
		return run(new JAxeComparator(new File(tf.getRoot(), s1).getPath(), new File(tf.getRoot(), s2).getPath()));
	}

	@Test
	public void compareFiles() throws Exception
	{
		file("a", "abcdef");
		file("b", "abcdef");
		file("c", "abc");
		assertEquals("a and b are identical.", compare("a", "b"));
		// abcdef and abc first mismatch at 3, which equals the shorter size.
		assertEquals("a and c: only the sizes differ.", compare("a", "c"));
		assertEquals("Error: cannot find z!", compare("a", "z"));
	}

	@Test
	public void compareFolders() throws Exception
	{
		file("d1/same.txt", "s");
		file("d1/sub/diff.txt", "1");
		file("d1/only1.txt", "o");
		file("d2/same.txt", "s");
		file("d2/sub/diff.txt", "2");
		file("d2/sub/only2.txt", "o");
		file("d3/same.txt", "s");
		file("d4/same.txt", "s");
		// same.txt matches and sub/diff.txt differs; only1.txt and sub/only2.txt each exist on one
		// side only.
		assertEquals("d1 and d2: 1 files differ, 2 are in one folder only.", compare("d1", "d2"));
		assertEquals("d3 and d4 are identical.", compare("d3", "d4"));
		// Both paths exist, so the file or folder check is what fails.
		assertEquals("Error: cannot compare a file with a folder!", compare("d1", "d3/same.txt"));
	}

	@Test
	public void frozenJobStopsAndSaysSo() throws Exception
	{
		JAxeSplitter jas = new JAxeSplitter(file("f.bin", "abc").getPath(), 1, false);
		jas.freeze();
		// The freeze is seen by the first call to progress from copy, which throws
		// InterruptedIOException; run then reports the job's name, Split, as cancelled.
		assertEquals("Split cancelled!", run(jas));
	}
}
