// Stand-in for DataFixerUpper's Applicative (only the combinations the codecs use), written from the mod's calls.
package com.mojang.datafixers.kinds;

import com.mojang.datafixers.util.Function5;
import java.util.function.BiFunction;

public interface Applicative<F extends K1, Mu> {
	<A, B, R> App<F, R> ap2(BiFunction<A, B, R> f, App<F, A> a, App<F, B> b);
	<A, B, C, D, E, R> App<F, R> ap5(Function5<A, B, C, D, E, R> f, App<F, A> a, App<F, B> b, App<F, C> c, App<F, D> d, App<F, E> e);
}
