// Host stand-in (not the real host application): what loaders keep of one file (parsed documents, text) across their tries.
package com.sysarex.lib.loader;

import java.util.HashMap;

public class LoadCache extends HashMap<String, Object> {
}
