// Stand-in for DataFixerUpper's K1 marker, written from the mod's calls.
package com.mojang.datafixers.kinds;

public interface K1 {}
