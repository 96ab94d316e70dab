package app.hosts;

import D.H0_2;
import D.X0_2;

import G.l0;

import app.common.BoundAction;
import app.state.StateHolder;
import app.ui.UiUtils;

import com.cytetra.app.MainActivity;

/**
 * kind fixes the payload type: 0 MainActivity, 1 l0, 2 R1.c_2, 3 R1.a_2, and anything else
 * StarPicker. A mismatched payload throws ClassCastException on the cast.
 */
public final class ContentSlot implements R1.e_2 {

	public final int kind;

	public final Object payload;

	public ContentSlot(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final Object g(Object arg1, Object arg2) {
		switch (this.kind) {
			case 0: {
				// Pairing screen with an action remembered per activity.
				G.r_2 $composer = (G.r_2) arg1;
				// When the low two bits equal 2 and A() returns true, only P() runs and nothing is
				// built.
				if ((((Number) arg2).intValue() & 3) == 2 && $composer.A()) {
					$composer.P();
				} else {
					MainActivity activity = (MainActivity) this.payload;
					StateHolder stateHolder = activity.stateHolder;
					// Each U(...) key is matched by r(false) once the remembered slot is read or
					// written. Keep the pair together.
					$composer.U(291805098);
					boolean changed = $composer.i(activity);
					Object remembered = $composer.K();
					// A new action is stored only when the activity changed or the slot holds the
					// G.m_2.a sentinel. Otherwise the earlier instance is reused.
					if (changed || remembered == G.m_2.a) {
						remembered = new BoundAction(1, activity);
						$composer.e0(remembered);
					}
					R1.a_2 onAction = (R1.a_2) remembered;
					$composer.r(false);
					UiUtils.PairingScreen(stateHolder, onAction, $composer, 0);
				}
				return E1.z_2.a;
			}
			case 1: {
				// Three tabs bound to the selected index.
				G.r_2 $composer = (G.r_2) arg1;
				if ((((Number) arg2).intValue() & 3) == 2 && $composer.A()) {
					$composer.P();
				} else {
					l0 selected = (l0) this.payload;
					// A tab shows as selected when selected.f() equals its index: 0, 1 or 2.
					boolean isFirst = selected.f() == 0;
					$composer.U(-245976711);
					boolean changed = $composer.g(selected);
					Object remembered = $composer.K();
					// One sentinel read serves all three slot checks below.
					G.a0_2 empty = G.m_2.a;
					if (changed || remembered == empty) {
						remembered = new SelectAction(selected, 0);
						$composer.e0(remembered);
					}
					R1.a_2 onFirst = (R1.a_2) remembered;
					$composer.r(false);
					H0_2.b(isFirst, onFirst, null, false, StepStyles.stepStyleFirst, null, 0L, 0L, null, $composer, 24576);
					boolean isSecond = selected.f() == 1;
					$composer.U(-245973575);
					boolean changedSecond = $composer.g(selected);
					Object rememberedSecond = $composer.K();
					if (changedSecond || rememberedSecond == empty) {
						rememberedSecond = new SelectAction(selected, 1);
						$composer.e0(rememberedSecond);
					}
					R1.a_2 onSecond = (R1.a_2) rememberedSecond;
					$composer.r(false);
					H0_2.b(isSecond, onSecond, null, false, StepStyles.stepStyleSecond, null, 0L, 0L, null, $composer, 24576);
					boolean isThird = selected.f() == 2;
					$composer.U(-245970407);
					boolean changedThird = $composer.g(selected);
					Object rememberedThird = $composer.K();
					if (changedThird || rememberedThird == empty) {
						rememberedThird = new SelectAction(selected, 2);
						$composer.e0(rememberedThird);
					}
					R1.a_2 onThird = (R1.a_2) rememberedThird;
					$composer.r(false);
					H0_2.b(isThird, onThird, null, false, StepStyles.stepStyleThird, null, 0L, 0L, null, $composer, 24576);
				}
				return E1.z_2.a;
			}
			case 2: {
				// Button whose click action is remembered per callback.
				G.r_2 $composer = (G.r_2) arg1;
				if ((((Number) arg2).intValue() & 3) == 2 && $composer.A()) {
					$composer.P();
				} else {
					$composer.U(1559955750);
					R1.c_2 callback = (R1.c_2) this.payload;
					boolean changed = $composer.g(callback);
					Object remembered = $composer.K();
					if (changed || remembered == G.m_2.a) {
						remembered = new BoundAction(2, callback);
						$composer.e0(remembered);
					}
					R1.a_2 onClick = (R1.a_2) remembered;
					$composer.r(false);
					// The button label is stepStyleSeventh.
					D.l0.g(onClick, null, false, null, null, null, null, null, null, StepStyles.stepStyleSeventh, $composer, 805306368, 510);
				}
				return E1.z_2.a;
			}
			case 3: {
				G.r_2 $composer = (G.r_2) arg1;
				if ((((Number) arg2).intValue() & 3) == 2 && $composer.A()) {
					$composer.P();
				} else {
					O.b_2 label = StepStyles.stepStyleEighth;
					D.l0.g((R1.a_2) this.payload, null, false, null, null, null, null, null, null, label, $composer, 805306368, 510);
				}
				return E1.z_2.a;
			}
			default: {
				G.r_2 $composer = (G.r_2) arg1;
				if ((((Number) arg2).intValue() & 3) == 2 && $composer.A()) {
					$composer.P();
				} else {
					// The label is built from "Star for " and the picker's name.
					X0_2.b(A.q_2.i("Star for ", ((StarPicker) this.payload).name), null, 0L, 0L, null, null, null, 0L, null, null,
							0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
				}
				return E1.z_2.a;
			}
		}
	}

}
