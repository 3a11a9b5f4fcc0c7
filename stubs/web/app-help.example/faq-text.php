{"en_US": [
  {"question": "What does Pasteasy do?", "answer": "<p>It shares your clipboard, photos and files with your other devices on the same Wi-Fi network.</p>"},
  {"question": "How do I connect two devices?", "answer": "<p>Open the connect page on both devices, then scan the code of one with the other.</p>"},
  {"question": "Why can't my devices find each other?", "answer": "<p>Check that:</p><ul><li>both devices are on the same Wi-Fi network</li><li>the access point does not keep its devices apart</li></ul>"}
]}
