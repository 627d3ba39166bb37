package com.draredor.dailybill.activity.manager;

import com.draredor.dailybill.activity.base.ActivityFrame;

public class CategroyActivity extends ActivityFrame
{
}
