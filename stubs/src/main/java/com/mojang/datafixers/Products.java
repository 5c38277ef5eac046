// Stand-in for DataFixerUpper's Products (P1, P2, P5), written from the mod's calls.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.*;
import com.mojang.datafixers.util.Function5;
import java.util.function.BiFunction;

/**
 * Only two arities exist here, while DataFixerUpper's Products defines many more.
 */
public interface Products {

	record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
		public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> f) { return instance.ap2(f, t1, t2); }
	}

	record P5<F extends K1, T1, T2, T3, T4, T5>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
		public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> f) { return instance.ap5(f, t1, t2, t3, t4, t5); }
	}
}
