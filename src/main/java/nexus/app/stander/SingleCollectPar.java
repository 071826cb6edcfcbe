/*
 * A Swing panel that edits one spectrometer's collection settings: the integration time, the
 * number of scans averaged, the smoothing window, the sampling interval and the trigger mode. The
 * getters parse the text fields again on every call and turn them into the values a collect
 * command takes, so text that is not numeric reaches the caller as a NumberFormatException. The
 * labels start with built-in text, and each event from the language helper rewrites them and
 * replaces the mode list. ChangeControlPane switches all five inputs together.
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

/**
 * The collect parameters of one spectrometer, laid out like DoubleCollectPar with a single
 * integration time.
 */
public class SingleCollectPar extends javax.swing.JPanel {

	/**
	 * Number of scans averaged per frame, parsed as an int. TNPApp.Collect treats a value below
	 * one as a single scan.
	 */
	private JTextField Average_Input;

	private JComboBox ComboBox_CollectMode;
	/**
	 * Integration time in milliseconds, matching its unit label. It is parsed as a float, so
	 * fractional values pass through.
	 */
	private JTextField IntegeralTime_Input;
	/**
	 * Sampling interval in seconds, which GetIntervalTime converts to milliseconds.
	 */
	private JTextField IntervalTime_Input;
	private JLabel Label_AverageTime;
	private JLabel Label_AverageUnit;
	private JLabel Label_CollectMode;
	private JLabel Label_IntegeralTimeUnit;
	private JLabel Label_IntergalTime;
	private JLabel Label_IntervalTime;
	private JLabel Label_IntervalTimeUnit;
	private JLabel Label_Window;
	/**
	 * Moving-average width in pixels, read by GetSmoothWindow.
	 */
	private JTextField window_Input;

	public SingleCollectPar() {
		// initComponents must run first, because the language listener writes to these fields.
		initComponents();
		InitLanguange();
	}

	/**
	 * Pass true while a test runs to lock every input, and false to unlock them. All inputs start
	 * disabled.
	 */
	public void ChangeControlPane(boolean istestting) {
		IntegeralTime_Input.setEnabled(!istestting);
		window_Input.setEnabled(!istestting);
		Average_Input.setEnabled(!istestting);
		IntervalTime_Input.setEnabled(!istestting);
		ComboBox_CollectMode.setEnabled(!istestting);
	}

	/**
	 * The listener runs on every language event, not only the first, so a later change of language
	 * relabels the panel again.
	 */
	private void InitLanguange() {
		LanguageHelper.getIntance().EventCenter.RegeditListener(new EventListener() {
			@Override
			public void recevieEvent(Event event) {
				Label_IntergalTime.setText(LanguageHelper.getIntance().GetText("Label_IntergalTime"));
				Label_IntegeralTimeUnit.setText(LanguageHelper.getIntance().GetText("Label_IntegeralTimeUnit"));
				Label_IntervalTime.setText(LanguageHelper.getIntance().GetText("Label_IntervalTime"));
				Label_IntervalTimeUnit.setText(LanguageHelper.getIntance().GetText("Label_IntegevalTimeUnit"));
				Label_AverageTime.setText(LanguageHelper.getIntance().GetText("Label_AverageTime"));
				Label_AverageUnit.setText(LanguageHelper.getIntance().GetText("Label_AverageUnit"));
				Label_Window.setText(LanguageHelper.getIntance().GetText("Label_AvWindow"));
				Label_CollectMode.setText(LanguageHelper.getIntance().GetText("Label_CollectMode"));
				// The new model replaces the one holding the current selection, so a mode picked
				// before the event is not kept.
				ComboBox_CollectMode.setModel(DoubleCollectPar.CollectModeModel());
			}
		});
	}

	/**
	 * Integer.valueOf throws NumberFormatException on text such as "3.0" or an empty field.
	 * TNPApp.Collect averages pixels from i-(w-1)/2 to i+w/2. For example, w=5 spans i-2..i+2, w=4
	 * spans i-1..i+2, and 1 leaves the spectrum unsmoothed.
	 */
	public int GetSmoothWindow() {
		return Integer.valueOf(window_Input.getText());
	}

	/**
	 * The field holds seconds and the result is whole milliseconds, truncated toward zero.
	 */
	public int GetIntervalTime() {
		// For example, "0.25" becomes 250 and the default "0.1" becomes 100.
		float ret = Float.valueOf(IntervalTime_Input.getText());
		return (int) (ret * 1000);
	}

	/**
	 * The integration time is read as a float and the average count as an int, so "1.5" in the
	 * average field throws. The mode comes from the combo box through DoubleCollectPar.
	 */
	public SSDataCollectPar GetDataCollectPar() {
		return new SSDataCollectPar(Float.valueOf(IntegeralTime_Input.getText()),
				Integer.valueOf(Average_Input.getText()), DoubleCollectPar.GetCollectMode(ComboBox_CollectMode));
	}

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

		// All labels and the combo box share one font.
		Font font = new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12);
		// Name labels are right-aligned so they sit against their inputs. Unit labels are
		// left-aligned so they follow the inputs.
		for (JLabel label : new JLabel[] { Label_AverageTime, Label_Window, Label_IntervalTime, Label_CollectMode,
				Label_IntergalTime }) {
			label.setFont(font);
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		for (JLabel label : new JLabel[] { Label_AverageUnit, Label_IntervalTimeUnit, Label_IntegeralTimeUnit }) {
			label.setFont(font);
			label.setHorizontalAlignment(SwingConstants.LEFT);
		}
		// These defaults are what the getters parse if the user never edits the fields.
		for (JTextField input : new JTextField[] { Average_Input, window_Input, IntervalTime_Input,
				IntegeralTime_Input }) {
			input.setHorizontalAlignment(SwingConstants.CENTER);
			input.setText("1");
			input.setEnabled(false);
		}
		// This replaces the loop's "1", so GetIntervalTime returns 100 ms by default.
		IntervalTime_Input.setText("0.1");
		// Built-in text that stays on screen until the first language event overwrites it.
		Label_AverageTime.setText("平均次数：");
		Label_AverageUnit.setText("time");
		Label_Window.setText("滑动窗口：");
		Label_IntervalTime.setText("采样间隔：");
		Label_IntervalTimeUnit.setText("s");
		Label_CollectMode.setText("采集模式：");
		Label_IntergalTime.setText("积分时间：");
		Label_IntegeralTimeUnit.setText("ms");
		ComboBox_CollectMode.setFont(font);
		// This placeholder model is replaced by the localized five-item list when the language
		// event arrives.
		ComboBox_CollectMode.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		ComboBox_CollectMode.setEnabled(false);

		// Three rows as in DoubleCollectPar: interval with collect mode, average with the
		// integration time, and the window.
		GroupLayout layout = new GroupLayout(this);
		// GroupLayout must be installed on the same container it was created for, or laying it out
		// throws.
		setLayout(layout);
		// Five columns from left to right: names, inputs, units, second names, then the combo box
		// or the integration input with its unit. The trailing gap of Short.MAX_VALUE takes any
		// extra width.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup()
						.addComponent(Label_IntervalTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(Label_AverageTime, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
						.addComponent(Label_Window, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
				.addGap(0, 0, 0)
				.addGroup(layout.createParallelGroup()
						.addComponent(IntervalTime_Input, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
						.addComponent(Average_Input, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
						.addComponent(window_Input, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(Label_IntervalTimeUnit, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
						.addComponent(Label_AverageUnit, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE))
				.addGap(10, 10, 10)
				.addGroup(layout.createParallelGroup()
						.addComponent(Label_CollectMode, GroupLayout.Alignment.TRAILING)
						.addComponent(Label_IntergalTime, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 80,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(layout.createSequentialGroup()
								.addComponent(IntegeralTime_Input, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(Label_IntegeralTimeUnit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addComponent(ComboBox_CollectMode, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// Linked widths keep each column of right-aligned names flush, however much the lengths of
		// the localized texts differ.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { Label_CollectMode, Label_IntergalTime });
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { Label_AverageTime, Label_IntervalTime, Label_Window });
		// Stretchable gaps above and below split the spare height, which keeps the three rows
		// centred vertically.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(Label_IntervalTime)
						.addComponent(IntervalTime_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(Label_IntervalTimeUnit).addComponent(Label_CollectMode)
						.addComponent(ComboBox_CollectMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addGap(3, 3, 3)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(Label_AverageTime)
						.addComponent(Average_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(Label_AverageUnit).addComponent(Label_IntergalTime)
						.addComponent(IntegeralTime_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(Label_IntegeralTimeUnit))
				.addGap(3, 3, 3)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(Label_Window)
						.addComponent(window_Input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// All five name labels get one shared height, so rows stay even whichever text is tallest.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { Label_AverageTime, Label_CollectMode,
				Label_IntergalTime, Label_IntervalTime, Label_Window });
	}
}
