package net.belrivex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads and writes config/XRay.json under the working directory, which is the game directory.
 */
public final class XRayConfigLoader {

	private static final XRayConfigLoader instance = new XRayConfigLoader();

	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

	private XRayConfigLoader() {}

	public static XRayConfigLoader getInstance() { return instance; }

	public XRayConfig getConfig() { return XRayConfig.instance; }

	/**
	 * On first start, or when the file is empty, the defaults are written and returned.
	 */
	XRayConfig load() {
		Path file = file();
		if (!Files.isRegularFile(file) || file.toFile().length() == 0) {
			XRayCore.log("creating default configuration @ " + file);
			XRayConfig config = new XRayConfig((byte) 0);
			save(config);
			return config;
		}
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return gson.fromJson(in, XRayConfig.class);
		} catch (IOException e) {
			throw new RuntimeException("error reading config", e);
		}
	}

	/**
	 * A write error is logged, and the settings stay in effect for this run.
	 */
	void save(XRayConfig config) {
		Path file = file();
		try {
			Files.createDirectories(file.getParent());
			try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				gson.toJson(config, out);
			}
		} catch (IOException e) {
			e.printStackTrace(XRayCore.logStream);
		}
	}

	private static Path file() {
		return Paths.get(System.getProperty("user.dir"), "config", "XRay.json");
	}

}
