/*
 * Runs a two-step setup for the safe lock: an int extra picks a password fragment or a pattern
 * fragment, the user enters a secret once, then enters it again to confirm. Both fragments share
 * state through the activity's companion object, a verifying flag that turns the Next button from
 * recording into comparing, and the cached first entry. On a match a fragment posts a "confirm"
 * event on RxBus. The activity receives it because it registered itself in onCreate, then stores
 * the type and secret in AppSettings, returns RESULT_OK and finishes.
 */
package com.ixletro.app.password.ui.safe

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.AppSettings
import com.ixletro.app.BaseFragment
import com.ixletro.app.Countdown
import com.ixletro.app.PatternEncoder
import com.ixletro.app.SimpleTextWatcher
import com.ixletro.app.ViewIds.Ids
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity
import com.andrognito.rxpatternlockview.RxPatternLockView
import io.reactivex.functions.Consumer

/**
 * 安全锁模式设置页
 */
class SafeLockModeSettingActivity : ParentActivity() {

  /**
   * This state lives in the companion object, so every instance shares it and it outlives a single
   * activity. verifying is cleared in confirm and when a setup starts.
   */
  companion object {
    // 1 = password, 2 = pattern
    private var safeType = 0

    /**
     * True from the first Next tap until confirm runs. Both fragments read it to decide whether
     * Next records the entry or compares against the cached one.
     */
    private var verifying = false
    /**
     * The first password entry, compared with the second one and written by confirm when safeType
     * is 1.
     */
    private var cachedPassword: String? = null
    /**
     * The encoded first pattern, compared with the encoded second pattern and written by confirm
     * when safeType is 2.
     */
    private var cachedPattern: String? = null

    fun setCachedPassword(value: String?) {
      cachedPassword = value
    }

    fun setCachedPattern(value: String?) {
      cachedPattern = value
    }

    fun getCachedPattern(): String? {
      return cachedPattern
    }

    fun getCachedPassword() = cachedPassword

    fun isVerifying() = verifying

    fun startVerifying() {
      verifying = true
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment)
    // A setup left after its first entry must not make the next one start at the repeat entry.
    verifying = false
    // Registration must happen before a fragment can post "confirm", or the event would reach no
    // subscriber.
    RxBus.get().register(this)
  }

  override fun onReady(bundle: Bundle?) {
    super.onReady(bundle)

    // Only 1 and 2 show a fragment. Any other value shows nothing, and safeType keeps that value,
    // so a later confirm would store only the type.
    safeType = intent.getIntExtra("_type", 0)
    when (safeType) {
      1 -> {
        showChildFragment(SafeLockPasswordFragment())
      }
      2 -> {
        showChildFragment(SafeLockPatternFragment())
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the register in onCreate so the bus stops delivering "confirm" to a destroyed
    // activity.
    RxBus.get().unregister(this)
  }

  /**
   * Runs on the main thread when a fragment posts under the "confirm" tag. safeType here is the
   * value the latest onReady read from the intent.
   */
  @Subscribe(tags = [Tag("confirm")], thread = EventThread.MAIN_THREAD)
  fun confirm(data: String) {
    // 保存锁模式
    AppSettings.putInt("safeType", safeType)
    // Only the secret for the chosen type is written. For a type other than 1 or 2, only safeType
    // is saved.
    when (safeType) {
      1 -> {
        // The password is stored as typed, the text that PasswordValidator compares.
        AppSettings.putString(
          "safePassword",
          cachedPassword.toString()
        )
      }
      2 -> {
        // Relies on the pattern fragment's first Next tap having cached a pattern, since the !!
        // throws on null.
        AppSettings.putString("safePattern", cachedPattern!!)
      }
    }
    // Reset before finishing so the shared flag does not carry the repeat-entry state into the
    // next setup.
    verifying = false
    setResult(Activity.RESULT_OK)
    finish()
  }

  /**
   * 密码设置Fragment
   */
  class SafeLockPasswordFragment : BaseFragment() {
    companion object {}

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      return inflater.inflate(R.layout.fragment_safe_lock_mode_password, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // 监听输入
      requireView().findViewById<EditText>(Ids.inputPassword)!!.addTextChangedListener(object : SimpleTextWatcher() {
        // Next is enabled only with at least four characters, for example "123" leaves it disabled
        // and "1234" enables it.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          requireView().findViewById<Button>(Ids.btnNext)!!.apply {
            isEnabled = (s?.length ?: 0) >= 4
          }
        }
      })

      requireView().findViewById<Button>(Ids.btnNext)!!.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
          // First tap records the entry and switches the screen to the repeat step, and a later
          // tap compares.
          if (!isVerifying()) {
            setCachedPassword(requireView().findViewById<EditText>(Ids.inputPassword)!!.text.toString())
            // Clearing the field fires the watcher with length 0, so Next stays disabled until
            // four characters are typed again.
            requireView().findViewById<EditText>(Ids.inputPassword)!!.setText("")

            startVerifying()

            // 切换到确认配置界面
            requireView().findViewById<TextView>(Ids.title)!!.apply {
            setText(R.string.safe_lock_mode_password_verify)
            }
            requireView().findViewById<Button>(Ids.btnNext)!!.apply {
              setText(R.string.button_confirm)
            }
          } else {
            val password = requireView().findViewById<EditText>(Ids.inputPassword)!!.text.toString()
            // An exact string match with the first entry is needed, so "1234" then "12345" fails.
            if (password == getCachedPassword()) {
              // The activity's confirm handler saves the password and closes the screen.
              RxBus.get().post("confirm", "123")
            } else {
              // On a mismatch the verifying flag stays set, so the user retries the repeat entry
              // and does not start over.
              requireView().findViewById<EditText>(Ids.inputPassword)!!.setText("")

              requireView().findViewById<TextView>(Ids.textHint)!!.apply {
                visibility = View.VISIBLE
              }

              // hide the hint again once the countdown fires
              Countdown.countdown(3).subscribe(object : Consumer<Any?> {
                override fun accept(data: Any?) {
                  try {
                    // Uses the nullable view, not requireView, so if the fragment's view is gone
                    // when the countdown emits, nothing happens and no exception is thrown.
                    this@SafeLockPasswordFragment.view?.findViewById<TextView>(Ids.textHint)?.apply {
                      visibility = View.GONE
                    }
                  } catch (e: Exception) {
                    e.printStackTrace()
                  }
                }
              })
            }
          }
        }
      })
    }
  }

  /**
   * 图案设置Fragment
   */
  class SafeLockPatternFragment : BaseFragment() {
    companion object {
      /**
       * Sets the hint text and shows it.
       */
      @JvmStatic
      fun showHintText(fragment: SafeLockPatternFragment, resId: Int) {
        fragment.requireView().findViewById<TextView>(Ids.textHint)!!.apply {
          setText(resId)
          visibility = View.VISIBLE
        }
      }

      /**
       * Returns the lock view to a fresh state with the pattern cleared, input re-enabled, and the
       * clear button and hint hidden. It leaves the Next button's enabled state unchanged.
       */
      @JvmStatic
      fun resetPatternLock(fragment: SafeLockPatternFragment) {
        fragment.requireView().findViewById<PatternLockView>(Ids.lockView)!!.clearPattern()
        fragment.requireView().findViewById<PatternLockView>(Ids.lockView)!!.setInputEnabled(true)
        fragment.requireView().findViewById<Button>(Ids.btnClear)!!.apply {
          visibility = View.GONE
        }

        fragment.requireView().findViewById<TextView>(Ids.textHint)!!.apply {
          visibility = View.GONE
        }
      }
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      return inflater.inflate(R.layout.fragment_safe_lock_mode_pattern, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // Each pattern event is cast to PatternLockCompoundEvent and handled by its eventType. Types
      // 0 and 1 show the same progress hint.
      RxPatternLockView.patternChanges(requireView().findViewById<PatternLockView>(Ids.lockView))
        .subscribe(object : Consumer<Any?> {
          override fun accept(data: Any?) {
            // 监听图案事件
            val event = data  as PatternLockCompoundEvent
            when (event.eventType) {
              0 -> {
                showHintText(
                  this@SafeLockPatternFragment,
                  R.string.safe_lock_mode_pattern_progress
                )
              }
              1 -> {
                showHintText(
                  this@SafeLockPatternFragment,
                  R.string.safe_lock_mode_pattern_progress
                )
              }
              // For type 2, input is frozen so the drawn pattern stays on screen until the clear
              // button is pressed.
              2 -> {
                requireView().findViewById<Button>(Ids.btnClear)!!.apply {
                  visibility = View.VISIBLE
                }

                // 完成后自动禁止图案输入
                requireView().findViewById<PatternLockView>(Ids.lockView)!!.apply {
                  setInputEnabled(false)
                }

                // 判断图案长度
                if (event.pattern.size < 4) {
                  // Fewer than four cells, for example a three-dot pattern, shows the too-short
                  // hint and keeps Next disabled.
                  showHintText(
                    this@SafeLockPatternFragment,
                    R.string.safe_lock_mode_pattern_sort
                  )
                  requireView().findViewById<Button>(Ids.btnNext)!!.apply {
                    isEnabled = false
                  }
                  requireView().findViewById<PatternLockView>(Ids.lockView)!!.setViewMode(2)
                } else {
                  // Four or more cells enable Next, which either caches this pattern or compares
                  // it with the cached one.
                  showHintText(
                    this@SafeLockPatternFragment,
                    R.string.safe_lock_mode_pattern_confirm
                  )
                  requireView().findViewById<Button>(Ids.btnNext)!!.apply {
                    isEnabled = true
                  }
                }
              }
            }
          }
        })

      requireView().findViewById<Button>(Ids.btnClear)!!.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
          // Clearing is the only way to draw again once a completed pattern has frozen the input.
          resetPatternLock(this@SafeLockPatternFragment)
        }
      })

      requireView().findViewById<Button>(Ids.btnNext)!!.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
          if (!isVerifying()) {
            // Caches the encoded pattern before resetPatternLock clears the view, so the first
            // entry is read while it is still drawn.
            startVerifying()
            // 设置图案锁缓存数据
            setCachedPattern(PatternEncoder.encodePattern(requireView().findViewById<PatternLockView>(Ids.lockView)!!.pattern))
            // 切换到确认配置界面
            requireView().findViewById<Button>(Ids.btnNext)!!.apply {
              setText(R.string.button_confirm)
            }
            requireView().findViewById<TextView>(Ids.title)!!.apply {
              setText(R.string.safe_lock_mode_pattern_verify)
            }

            resetPatternLock(this@SafeLockPatternFragment)
          } else {
            // Both sides go through PatternEncoder.encodePattern, so the patterns are compared as
            // encoded strings.
            if (PatternEncoder.encodePattern(requireView().findViewById<PatternLockView>(Ids.lockView)!!.pattern) != getCachedPattern()) {
              showHintText(this@SafeLockPatternFragment, R.string.safe_lock_mode_pattern_verify_failure)
              // The failure hint stays shown, and input remains disabled until the user presses
              // clear and draws again.
              return
            }
            // 设置成功，关闭当前页
            RxBus.get().post("confirm", "123")
          }
        }
      })
    }
  }
}
