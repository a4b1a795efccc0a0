package base

import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity

/** Injects the permission gate and the QR scanner; the activity component implements it. */
interface ActivityInjector {
    fun injectVgPermissionActivity(vgPermissionActivity: VgPermissionActivity)
    fun injectScannerActivity(scannerActivity: ScannerActivity)
}
