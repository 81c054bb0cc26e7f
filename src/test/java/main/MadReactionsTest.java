/*
 * Drives the plug-in through the stub server: each test feeds console or chat lines, advances the
 * scheduler a set number of ticks, and compares everything printed to standard output in between.
 * The @Before method sends System.out into a buffer and enables the plug-in in a new temporary
 * folder, so no test sees another test's config.yml.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class MadReactionsTest
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Path config;

	@Before
	public void enable() throws Exception
	{
		System.setOut(new PrintStream(out, true));
		Path folder = Files.createTempDirectory("server");
		config = folder.resolve("plugins/MadReactions/config.yml");
		server = new Server();
		server.load(folder.toFile());
	}

	/**
	 * Lines are fed in before any tick, so a direct reply and a task's later broadcast land in one
	 * string. The buffer is reset afterwards, so each call returns only its own output.
	 */
	private String run(int ticks, String... lines) throws Exception
	{
		for (String line : lines)
		{
			server.line(line);
		}
		for (int i = 0; i < ticks; i++)
		{
			server.getScheduler().tick();
		}
		String text = out.toString();
		out.reset();
		return text;
	}

	@Test
	public void reactionStartsOnEnableAndExpires() throws Exception
	{
		// The first tick prints the announcement, and the word sits between its first pair of
		// single quotes, which is index 1 after the split.
		String word = run(1).split("'")[1];
		assertTrue(Files.readString(config).contains("- " + word + "\n"));
		// Ticks 1 to 299 print nothing and tick 300 prints the expiry, so a reaction lasts exactly
		// 300 ticks.
		assertEquals("", run(299));
		assertEquals("[Reactions] Reaction expired!\n", run(1));
	}

	@Test
	public void firstMessageHoldingTheWordWins() throws Exception
	{
		String word = run(1).split("'")[1];
		assertEquals("<Alex> no\n<Steve> a" + word + "!\n<Alex> " + word + "\nCONSOLE issued server command: /give Steve diamond 1\n[Reactions] Steve won the reaction!\n",
			run(300, "Alex: no", "Steve: a" + word + "!", "Alex: " + word));
		assertTrue(run(2400).endsWith("'!\n[Reactions] Reaction expired!\n"));
	}

	@Test
	public void startAndStop() throws Exception
	{
		assertTrue(run(0, "react start").endsWith("'!\n[Reactions] Reaction started\n"));
		assertEquals("[Reactions] Reaction expired!\n[Reactions] Reaction stopped\n", run(0, "react stop"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception
	{
		Files.writeString(config, "messages:\n  prefix: '&b[Edited] '\n");
		assertEquals("[Edited] Config reloaded\n", run(0, "react reload"));
	}

	@Test
	public void commandAnswersWithoutPermissionOrArgument() throws Exception
	{
		assertEquals("[to Steve] [Reactions] You do not have access to this\n[Reactions] Usage: /react (arg1) <etc...>\n[Reactions] Invalid arg1: Use either reload or toggle\n",
			run(0, "Steve: /react start", "react", "react foo"));
	}

	@Test
	public void toggleStopsAndResumesReactions() throws Exception
	{
		assertEquals("[Reactions] MadReactions Disabled\n", run(2400, "react toggle"));
		assertEquals("[Reactions] MadReactions Enabled\n", run(0, "react toggle"));
		assertTrue(run(2400).startsWith("[Reactions] Type '"));
	}
}
