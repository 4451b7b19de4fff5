// Host stand-in (not the real host application): finds the plug-ins on the classpath.
package com.sysarex.lib.plugins;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ClassInfoList;
import io.github.classgraph.ScanResult;

import java.util.ArrayList;
import java.util.List;

/** Scans the com.sysarex packages once (jar or class folders alike) and creates plug-ins from it. */
public class Plugins {
	private static ScanResult scan;

	private static synchronized ScanResult scan() {
		if (scan == null) scan = new ClassGraph().enableClassInfo().acceptPackages("com.sysarex").scan();
		return scan;
	}

	/** A new instance (no-arg constructor) of every concrete class that extends or implements base, by class name. */
	public static <T> List<T> create(Class<T> base) throws Exception {
		ClassInfoList found = base.isInterface() ? scan().getClassesImplementing(base) : scan().getSubclasses(base);
		List<T> plugins = new ArrayList<>();
		for (ClassInfo ci : found.filter(c -> !c.isAbstract() && !c.isInterface())) {
			plugins.add(base.cast(ci.loadClass().getDeclaredConstructor().newInstance()));
		}
		return plugins;
	}
}
