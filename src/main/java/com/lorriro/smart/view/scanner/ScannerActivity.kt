/*
 * Shows a camera preview that decodes a QR code and returns its text to the caller as the
 * "QR_DATA" extra with RESULT_OK. The toolbar's back arrow returns RESULT_CANCELED instead.
 * onCreate binds the views and starts scanning only when camera permission is already held.
 * Otherwise it requests the permission with code 101, and onRequestPermissionsResult does the same
 * setup on grant or closes the task's activities on refusal. Because the scanner may never be
 * created, onPause and onResume check that it is initialized before touching it.
 */
package com.lorriro.smart.view.scanner

import androidx.core.app.ActivityCompat
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import base.BaseActivity
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.lorriro.smartv2.R
import androidx.core.content.ContextCompat
import databinding.ActivityScannerBinding

class ScannerActivity : BaseActivity() {

    companion object{
        /**
         * Sent back when the user leaves through the toolbar, so the caller sees a cancel rather
         * than a scan.
         */
        const val defaultResult = Activity.RESULT_CANCELED
    }

    private lateinit var binding: ActivityScannerBinding
    private lateinit var codeScanner: CodeScanner


    private fun bindViews() {
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
            it.title = getString(R.string.scan_qr)
        }

        binding.toolbar.setNavigationOnClickListener {
            setResult(defaultResult, intent)
            finish()
        }

        codeScanner = CodeScanner(this, binding.scannerView)
        // The first decoded code ends the activity; the result intent is this activity's own
        // launch intent with QR_DATA added.
        codeScanner.setDecodeCallback(DecodeCallback {
            setResult(RESULT_OK, intent.putExtra("QR_DATA", it.text))
            finish()
        })
    }

    private fun startScanning() {
        codeScanner.setAutoFocusEnabled(true)
        codeScanner.startPreview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                101
            )
        } else {
            bindViews()
            startScanning()
        }
    }

    override fun onPause() {
        // The scanner only exists once the camera permission was granted
        if (::codeScanner.isInitialized) {
            codeScanner.releaseResources()
            codeScanner.stopPreview()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only CAMERA was requested, so only the first result matters; an empty array, as for an
        // interrupted request, counts as a refusal.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindViews()
            startScanning()
        } else {
            // Closes this activity and those below it in the task that share its affinity, so the
            // caller gets no result.
            ActivityCompat.finishAffinity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview stopped in onPause, and is skipped while the permission answer is
        // still pending.
        if (::codeScanner.isInitialized) {
            startScanning()
        }
    }
}
