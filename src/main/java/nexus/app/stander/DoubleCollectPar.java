/*
 * Builds a Swing panel for two-channel acquisition settings and turns its text fields and mode
 * selector into SSDataCollectPar objects. The constructor lays out the controls with every input
 * disabled. It then registers a language listener that rewrites the label texts and rebuilds the
 * mode list each time the language event fires. Callers enable or disable the inputs together
 * through ChangeControlPane and read values through the getters, which parse the current field
 * text on every call. GetDataCollectPar1 and GetDataCollectPar2 share the average count and
 * collect mode and differ only in which integration-time field they read.
 */
package nexus.app.stander;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import nahon.comm.event.Event;
import nahon.comm.event.EventListener;
import nahon.comm.tool.languange.LanguageHelper;

import sps.dev.data.SSDataCollectPar;

public class DoubleCollectPar extends javax.swing.JPanel {

	/**
	 * Average count read by GetAverageTime for both parameter sets; it starts as "1" and disabled.
	 */
	private JTextField Average_Input;

	/**
	 * Its selected index, not its text, decides the collect mode, so the item order matters but
	 * the translated wording does not.
	 */
	private JComboBox ComboBox_CollectMode;
	/**
	 * Integration time for the channel labelled by the "Master" text key, read as a float by
	 * GetIntegertime for GetDataCollectPar1; IntegeralTime_Input2 is the "Slave" counterpart read
	 * for GetDataCollectPar2.
	 */
	private JTextField IntegeralTime_Input;
	private JTextField IntegeralTime_Input2;
	/**
	 * Sampling interval typed in the unit shown by Label_IntervalTimeUnit (initially "s");
	 * GetIntervalTime scales it by 1000.
	 */
	private JTextField IntervalTime_Input;
	private JLabel Label_AverageTime;
	private JLabel Label_AverageUnit;
	private JLabel Label_CollectMode;
	private JLabel Label_IntegeralTimeUnit;
	private JLabel Label_IntegeralTimeUnit2;
	private JLabel Label_IntergalTime;
	private JLabel Label_IntergalTime2;
	private JLabel Label_IntervalTime;
	private JLabel Label_IntervalTimeUnit;
	private JLabel Label_Window;
	/**
	 * Smoothing window size returned as is by GetSmoothWindow; it goes into neither
	 * SSDataCollectPar.
	 */
	private JTextField window_Input;

	public DoubleCollectPar() {
		// initComponents must run first because it creates every label and the combo box that the
		// language listener writes to, so a language event arriving after registration finds those
		// fields already set.
		initComponents();
		InitLanguange();
	}

	/**
	 * Toggles all six inputs as one group: true disables them and false enables them.
	 * initComponents creates every input disabled, so nothing is editable until this is called
	 * with false. Labels are left untouched.
	 */
	public void ChangeControlPane(boolean istestting) {
		IntegeralTime_Input.setEnabled(!istestting);
		IntegeralTime_Input2.setEnabled(!istestting);
		window_Input.setEnabled(!istestting);
		Average_Input.setEnabled(!istestting);
		IntervalTime_Input.setEnabled(!istestting);
		ComboBox_CollectMode.setEnabled(!istestting);
	}

	private void InitLanguange() {
		// The listener does all its work only when the event fires; until the first event the
		// labels keep the initial texts set in initComponents.
		LanguageHelper.getIntance().EventCenter.RegeditListener(new EventListener() {
			@Override
			public void recevieEvent(Event event) {
				Label_IntergalTime.setText(LanguageHelper.getIntance().GetText("Master"));
				// Both integration-time unit labels use the same key, so the two channels always
				// show the same unit text.
				Label_IntegeralTimeUnit.setText(LanguageHelper.getIntance().GetText("Label_IntegeralTimeUnit"));
				Label_IntergalTime2.setText(LanguageHelper.getIntance().GetText("Slave"));
				Label_IntegeralTimeUnit2.setText(LanguageHelper.getIntance().GetText("Label_IntegeralTimeUnit"));

				Label_IntervalTime.setText(LanguageHelper.getIntance().GetText("Label_IntervalTime"));
				Label_IntervalTimeUnit.setText(LanguageHelper.getIntance().GetText("Label_IntegevalTimeUnit"));
				Label_AverageTime.setText(LanguageHelper.getIntance().GetText("Label_AverageTime"));
				Label_AverageUnit.setText(LanguageHelper.getIntance().GetText("Label_AverageUnit"));
				Label_Window.setText(LanguageHelper.getIntance().GetText("Label_AvWindow"));
				Label_CollectMode.setText(LanguageHelper.getIntance().GetText("Label_CollectMode"));

				// A fresh model replaces the old one on every language change.
				// DefaultComboBoxModel selects its first element when built from a non-empty
				// array, so each language switch resets the selection to index 0, which
				// GetCollectMode maps to SoftMode.
				ComboBox_CollectMode.setModel(CollectModeModel());

			}
		});
	}

	/**
	 * The five collect modes in the loaded language, shared with SingleCollectPar.
	 */
	static DefaultComboBoxModel CollectModeModel() {
		// Item positions 0 to 4 line up with the cases in GetCollectMode; inserting or reordering
		// an entry here shifts every mode after it unless that switch changes with it.
		return new DefaultComboBoxModel(new String[] {
						LanguageHelper.getIntance().GetText("SoftMode"),
						LanguageHelper.getIntance().GetText("UpEdge"),
						LanguageHelper.getIntance().GetText("DowEdge"),
						LanguageHelper.getIntance().GetText("HighVolt"),
						LanguageHelper.getIntance().GetText("LowVolt") });
	}

	public int GetSmoothWindow() {
		// Parses the window text as a whole number; decimal or empty text throws
		// NumberFormatException to the caller.
		return Integer.valueOf(window_Input.getText());
	}

	public int GetIntervalTime() {
		// Parsing as float allows fractional input; the product with 1000 is then truncated toward
		// zero. The default "0.1" gives 100, and "0.0015" gives 1.5, which becomes 1.
		float ret = Float.valueOf(IntervalTime_Input.getText());
		return (int) (ret * 1000);
	}

	private int GetAverageTime() {
		// Integer parsing, unlike the integration-time fields, so "2.0" throws
		// NumberFormatException here.
		return Integer.valueOf(Average_Input.getText());
	}

	private float GetIntegertime() {
		// The value reaches SSDataCollectPar unscaled, in the unit shown beside the field
		// (initially "ms"), unlike GetIntervalTime, which multiplies by 1000.
		return Float.valueOf(IntegeralTime_Input.getText());
	}

	private float GetIntegertime2() {
		return Float.valueOf(IntegeralTime_Input2.getText());
	}

	/**
	 * The order of the cases must match the item order set in CollectModeModel: index 0 is the first
	 * item, and so on. An index with no case, such as -1 when nothing is selected, returns 0.
	 */
	static int GetCollectMode(JComboBox ComboBox_CollectMode) {
		// Only the index is read, so the translated item text never affects which constant is
		// returned.
		int selectedIndex = ComboBox_CollectMode.getSelectedIndex();
		int ret = 0;
		switch (selectedIndex) {
		case 0:
			ret = SSDataCollectPar.SoftMode;
			break;
		case 1:
			ret = SSDataCollectPar.UpEdge;
			break;
		case 2:
			ret = SSDataCollectPar.DowEdge;
			break;
		case 3:
			ret = SSDataCollectPar.HighVolt;
			break;
		case 4:
			ret = SSDataCollectPar.LowVolt;
			break;
		default:
			break;
		}
		return ret;
	}

	public SSDataCollectPar GetDataCollectPar1() {
		// Each call reparses the fields, so a malformed integration or average value surfaces here
		// as NumberFormatException and no object is built.
		return new SSDataCollectPar(GetIntegertime(), GetAverageTime(), GetCollectMode(ComboBox_CollectMode));
	}

	public SSDataCollectPar GetDataCollectPar2() {
		// Same average count and mode as GetDataCollectPar1; only the integration time comes from
		// the second field.
		return new SSDataCollectPar(GetIntegertime2(), GetAverageTime(), GetCollectMode(ComboBox_CollectMode));
	}

	/**
	 * Creates every control and gives it initial text and a disabled state, then arranges the
	 * controls with GroupLayout. The language listener overwrites every label text set here once
	 * it fires.
	 */
	private void initComponents() {
		Label_AverageTime = new JLabel();
		Average_Input = new JTextField();
		Label_AverageUnit = new JLabel();
		Label_Window = new JLabel();
		window_Input = new JTextField();
		Label_IntervalTime = new JLabel();
		IntervalTime_Input = new JTextField();
		Label_IntervalTimeUnit = new JLabel();
		Label_CollectMode = new JLabel();
		ComboBox_CollectMode = new JComboBox();
		Label_IntergalTime = new JLabel();
		IntegeralTime_Input = new JTextField();
		Label_IntegeralTimeUnit = new JLabel();
		Label_IntergalTime2 = new JLabel();
		IntegeralTime_Input2 = new JTextField();
		Label_IntegeralTimeUnit2 = new JLabel();

		// ---- Label_AverageTime ----
		Label_AverageTime.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_AverageTime.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_AverageTime.setText("平均次数：");

		// ---- Average_Input ----
		Average_Input.setHorizontalAlignment(SwingConstants.CENTER);
		Average_Input.setText("1");
		Average_Input.setEnabled(false);

		// ---- Label_AverageUnit ----
		Label_AverageUnit.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_AverageUnit.setHorizontalAlignment(SwingConstants.LEFT);
		Label_AverageUnit.setText("time");

		// ---- Label_Window ----
		Label_Window.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_Window.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_Window.setText("\u6ed1\u52a8\u7a97\u53e3\uff1a");

		// ---- window_Input ----
		window_Input.setHorizontalAlignment(SwingConstants.CENTER);
		window_Input.setText("1");
		window_Input.setEnabled(false);

		// ---- Label_IntervalTime ----
		Label_IntervalTime.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntervalTime.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_IntervalTime.setText("\u91c7\u6837\u95f4\u9694\uff1a");

		// ---- IntervalTime_Input ----
		IntervalTime_Input.setHorizontalAlignment(SwingConstants.CENTER);
		IntervalTime_Input.setText("0.1");
		IntervalTime_Input.setEnabled(false);

		// ---- Label_IntervalTimeUnit ----
		Label_IntervalTimeUnit.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntervalTimeUnit.setHorizontalAlignment(SwingConstants.LEFT);
		Label_IntervalTimeUnit.setText("s");

		// ---- Label_CollectMode ----
		Label_CollectMode.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_CollectMode.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_CollectMode.setText("\u91c7\u96c6\u6a21\u5f0f\uff1a");

		// ---- ComboBox_CollectMode ----
		ComboBox_CollectMode.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		// The language listener swaps this list for the CollectModeModel list when it fires.
		ComboBox_CollectMode.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		ComboBox_CollectMode.setEnabled(false);

		// ---- Label_IntergalTime ----
		Label_IntergalTime.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntergalTime.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_IntergalTime.setText("\u4e3b\u901a\u9053\uff1a");

		// ---- IntegeralTime_Input ----
		IntegeralTime_Input.setHorizontalAlignment(SwingConstants.CENTER);
		IntegeralTime_Input.setText("1");
		IntegeralTime_Input.setEnabled(false);

		// ---- Label_IntegeralTimeUnit ----
		Label_IntegeralTimeUnit.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntegeralTimeUnit.setHorizontalAlignment(SwingConstants.LEFT);
		Label_IntegeralTimeUnit.setText("ms");

		// ---- Label_IntergalTime2 ----
		Label_IntergalTime2.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntergalTime2.setHorizontalAlignment(SwingConstants.RIGHT);
		Label_IntergalTime2.setText("\u53c2\u8003\u901a\u9053\uff1a");

		// ---- IntegeralTime_Input2 ----
		IntegeralTime_Input2.setHorizontalAlignment(SwingConstants.CENTER);
		IntegeralTime_Input2.setText("1");
		IntegeralTime_Input2.setEnabled(false);

		// ---- Label_IntegeralTimeUnit2 ----
		Label_IntegeralTimeUnit2.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
		Label_IntegeralTimeUnit2.setHorizontalAlignment(SwingConstants.LEFT);
		Label_IntegeralTimeUnit2.setText("ms");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The horizontal layout has four columns from the left. The first holds the interval,
		// average and window labels. The second holds their inputs, with unit labels beside the
		// first two. The third holds the collect-mode, master and slave labels, and the fourth
		// holds the combo box above the two integration inputs and their units. A flexible
		// container gap on the right absorbs extra width.
		layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup()
						.addComponent(Label_IntervalTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(Label_AverageTime, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
						.addComponent(Label_Window, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
				.addGap(0, 0, 0)
				.addGroup(
						layout.createParallelGroup()
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup()
												.addComponent(Average_Input, GroupLayout.PREFERRED_SIZE, 44,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(IntervalTime_Input, GroupLayout.PREFERRED_SIZE, 44,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(Label_AverageUnit, GroupLayout.DEFAULT_SIZE, 41,
														Short.MAX_VALUE)
												.addComponent(Label_IntervalTimeUnit, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
								.addComponent(window_Input, GroupLayout.PREFERRED_SIZE, 44,
										GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createParallelGroup()
						.addGroup(
								layout.createSequentialGroup().addGap(10, 10, 10)
										.addGroup(layout.createParallelGroup()
												.addComponent(Label_CollectMode, GroupLayout.Alignment.TRAILING)
												.addComponent(Label_IntergalTime2, GroupLayout.Alignment.TRAILING,
														GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)))
						.addGroup(
								GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(Label_IntergalTime, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup()
										.addComponent(IntegeralTime_Input, GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(IntegeralTime_Input2, GroupLayout.PREFERRED_SIZE, 51,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(Label_IntegeralTimeUnit, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(Label_IntegeralTimeUnit2, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addComponent(ComboBox_CollectMode, GroupLayout.PREFERRED_SIZE, 86,
								GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Linking widths keeps each column's labels or inputs equally wide, so the rows line up
		// even when translated texts differ in length.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { Label_CollectMode, Label_IntergalTime,
				Label_IntergalTime2 });
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { Average_Input, IntervalTime_Input, window_Input });
		layout.linkSize(SwingConstants.HORIZONTAL,
				new Component[] { Label_AverageTime, Label_IntervalTime, Label_Window });
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { IntegeralTime_Input, IntegeralTime_Input2 });
		// The vertical layout has three center-aligned rows separated by 3-pixel gaps: interval
		// with collect mode, average with the master integration time, and window with the slave
		// integration time. The flexible gaps above and below split any extra height, keeping the
		// rows together in the middle.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
				GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(Label_IntervalTime).addComponent(IntervalTime_Input,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Label_IntervalTimeUnit).addComponent(Label_CollectMode)
								.addComponent(ComboBox_CollectMode, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(3, 3, 3)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(Label_AverageTime).addComponent(Average_Input,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Label_AverageUnit).addComponent(Label_IntergalTime).addComponent(
										IntegeralTime_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Label_IntegeralTimeUnit))
						.addGap(3, 3, 3)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(window_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Label_Window)
								.addComponent(Label_IntergalTime2)
								.addComponent(IntegeralTime_Input2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Label_IntegeralTimeUnit2))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Giving all six row labels the same height keeps the rows evenly sized regardless of the
		// translated text each label receives.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { Label_AverageTime, Label_CollectMode,
				Label_IntergalTime, Label_IntergalTime2, Label_IntervalTime, Label_Window });
	}
}
