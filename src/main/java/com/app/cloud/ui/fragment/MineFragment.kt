/*
 * Tab that inflates fragment_mine and adds no listeners or data of its own. attachToRoot is false
 * because the fragment host adds the view.
 */
package com.app.cloud.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.cloud.R

/** 我的 */
class MineFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine, container, false)
}
